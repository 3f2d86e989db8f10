-- The notices of type (迅邮: 1) that userid sent or got, holding kw, newest first, page maxid of fcount.
select json_group_array(json_set(json(j), '$.isread', case when userid = :userid or instr(readids, ',' || :userid || ',') > 0 then 'true' else 'false' end,
    '$.iscare', case when instr(careids, ',' || :userid || ',') > 0 then 'true' else 'false' end)) as data
    from (select * from NoticeJson where comid = :companyid and type = :type and json_extract(j, '$.context') like '%' || :kw || '%'
    and (userid = :userid or instr(',' || touserids || ',', ',' || :userid || ',') > 0)
    order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
