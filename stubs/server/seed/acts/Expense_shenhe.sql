-- userid's decision on the staff loan request (type 108) expenseid: state 1 approves it (as Save_Reply_zftz), 3 refuses it.
-- data: the request's id for an approval; none for a refusal (the list sends its reason as a reply, whose answer drops the row).
update Zftz set passids = passids || :userid || ',' where id = cast(:expenseid as integer) and comid = :comid and type = '108'
    and :state = '1' and instr(handleids, ',' || :userid || ',') > 0 and instr(passids, ',' || :userid || ',') = 0;
update Zftz set state = '1' where id = cast(:expenseid as integer) and type = '108' and :state = '1' and passids <> ',' and (shenhetype = '1'
    or not exists (select 1 from Db_User p where instr(handleids, ',' || p.userid || ',') > 0 and instr(passids, ',' || p.userid || ',') = 0));
update Zftz set state = '2' where id = cast(:expenseid as integer) and comid = :comid and type = '108' and :state = '3';
select json_quote(:expenseid) as data where :state = '1'
