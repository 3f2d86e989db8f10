-- userid's comment on notice sid (state 1, 2: an approval or refusal of a request); data: the reply, or for a state the notice.
insert into Reply (kind, sid, userid, touserid, parentid, state, context, createtime)
    values ('notice', :sid, :userid, :touserid, :parentid, :state, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'));
select case when :state = '' then (select j from ReplyJson where id = last_insert_rowid())
    else (select j from NoticeJson where id = cast(:sid as integer)) end as data
