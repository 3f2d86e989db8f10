-- The notices the signed-in user sent or got, newest first, page maxid of fcount; isread, iscare: that user's.
select json_group_array(json_set(json(j), '$.isread', case when userid = :currentuserid or instr(readids, ',' || :currentuserid || ',') > 0 then 'true' else 'false' end,
    '$.iscare', case when instr(careids, ',' || :currentuserid || ',') > 0 then 'true' else 'false' end)) as data
    from (select * from NoticeJson where comid = :comid and (userid = :currentuserid or instr(',' || touserids || ',', ',' || :currentuserid || ',') > 0)
    order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
