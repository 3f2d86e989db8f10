-- The company's complaints (type 0) or suggestions (type 1), newest first, page maxid of fcount.
select json_group_array(json_set(json(j), '$.haspraised', case when instr(praiseids, ',' || :currentuserid || ',') > 0 then 'true' else 'false' end)) as data
    from (select * from CircleJson where comid = :comid and advisetype = :type order by id desc
    limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
