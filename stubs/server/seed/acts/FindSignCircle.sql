-- The company's circle posts, newest first, 15 below the id maxid (empty: from the newest); haspraised: the reader uid's.
select json_group_array(json_set(json(j), '$.haspraised', case when instr(praiseids, ',' || :uid || ',') > 0 then 'true' else 'false' end)) as data
    from (select * from CircleJson where comid = :companyid and advisetype = '' and (:maxid = '' or id < cast(:maxid as integer)) order by id desc limit 15)
