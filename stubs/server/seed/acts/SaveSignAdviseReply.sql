-- The signed-in user's answer to complaint adviseid (parentid: the reply answered, 0: the complaint); data: the reply.
insert into Reply (kind, sid, userid, touserid, parentid, context, createtime)
    values ('circle', :adviseid, :currentuserid, :touid, :parentid, :context, strftime('%Y-%m-%d %H:%M', 'now', 'localtime'));
select j as data from ReplyJson where id = last_insert_rowid()
