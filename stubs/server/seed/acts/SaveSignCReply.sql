-- uid's comment on circle post sid (parentid: the reply answered, 0: the post); data: the reply.
insert into Reply (kind, sid, userid, touserid, parentid, context, createtime)
    values ('circle', :sid, :uid, :touid, :parentid, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'));
select j as data from ReplyJson where id = last_insert_rowid()
