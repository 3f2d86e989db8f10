-- userid's reply on request sid: a comment (state ''), an approval (1) or a refusal (2, context its reason).
-- An approval passes the request once its shenhetype's approvers have; data: the reply, or for a state the request.
insert into Reply (kind, sid, userid, touserid, parentid, state, context, createtime)
    select 'zftz', :sid, :userid, :touserid, :parentid, :state, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime')
    where :state = '' or :context <> '';
update Zftz set passids = passids || :userid || ',' where id = cast(:sid as integer) and :state = '1'
    and instr(handleids, ',' || :userid || ',') > 0 and instr(passids, ',' || :userid || ',') = 0;
update Zftz set state = '1' where id = cast(:sid as integer) and :state = '1' and passids <> ',' and (shenhetype = '1'
    or not exists (select 1 from Db_User p where instr(handleids, ',' || p.userid || ',') > 0 and instr(passids, ',' || p.userid || ',') = 0));
update Zftz set state = '2' where id = cast(:sid as integer) and :state = '2';
select case when :state = '' then (select j from ReplyJson where kind = 'zftz' and id = last_insert_rowid())
    else (select j from ZftzJson where id = cast(:sid as integer)) end as data
