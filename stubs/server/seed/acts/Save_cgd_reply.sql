-- A comment of :userid (to :touserid, or to all) on purchase order or production plan :cgdid, listed in the Cgd lists'
-- replylist; data = the comment as the adapters add it.
insert into Reply (kind, sid, userid, touserid, parentid, context, createtime)
    values ('cgd', :cgdid, :userid, :touserid, case when :touserid = '' then '0' else '1' end, :content, datetime('now', 'localtime'));
select json(j) as data from CgdReplyJson where rid = last_insert_rowid()
