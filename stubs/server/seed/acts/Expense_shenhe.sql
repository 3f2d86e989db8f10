-- userid's decision on the staff loan request (type 108) expenseid: state 1 approves it (as Save_Reply_zftz), 3 refuses it.
-- data: the request's id for an approval; none for a refusal (the list sends its reason as a reply, whose answer drops the row).
update Zftz set passids = passids || :userid || ',' where id = cast(:expenseid as integer) and comid = :comid and type = '108'
    and :state = '1' and instr(handleids, ',' || :userid || ',') > 0 and instr(passids, ',' || :userid || ',') = 0;
update Zftz set state = '1' where id = cast(:expenseid as integer) and type = '108' and :state = '1' and passids <> ',' and (shenhetype = '1'
    or not exists (select 1 from Db_User p where instr(handleids, ',' || p.userid || ',') > 0 and instr(passids, ',' || p.userid || ',') = 0));
update Zftz set state = '2' where id = cast(:expenseid as integer) and comid = :comid and type = '108' and :state = '3';
select json_quote(:expenseid) as data where :state = '1';
-- An expense claim (not a loan request of that id) awaiting the accountant (10): 通过 with its class (ftype2 1 销售, 2 管理, 3 财务费用)
-- sends it to the leader (5), 审核通过 to be paid (1), 驳回 rejects it (3).
update Expense set state = :state where id = cast(:expenseid as integer) and comid = :comid and state = '10' and :state in ('5', '1', '3')
    and not exists (select 1 from Zftz z where z.id = cast(:expenseid as integer) and z.comid = :comid and z.type = '108')
