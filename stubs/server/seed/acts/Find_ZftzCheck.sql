-- The requests of sptype in state (100: all) that userid made, approves or is reported, newest first, page maxid of fcount;
-- checkid: that request alone (批准支付, opened from a payables log's row);
-- kw: of those naming it (payee or applicant); ismehandle, ismecheck, ismepass: userid's.
select json_group_array(json_set(json(j), '$.ismehandle', case when instr(handleids, ',' || :userid || ',') > 0 then 'true' else 'false' end,
    '$.ismecheck', case when instr(checkids, ',' || :userid || ',') > 0 then 'true' else 'false' end,
    '$.ismepass', case when instr(passids, ',' || :userid || ',') > 0 then 'true' else 'false' end)) as data
    from (select * from ZftzJson where comid = :comid and sptype = :sptype and (:state = '100' or state = :state) and (:checkid = '' or id = cast(:checkid as integer))
    and (userid = :userid or instr(handleids, ',' || :userid || ',') > 0 or instr(checkids, ',' || :userid || ',') > 0)
    and (:kw = '' or instr(moneytoname, :kw) > 0 or instr(json_extract(j, '$.username'), :kw) > 0)
    order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
