-- A comment of :userid (to :touserid, or to all) on a good's 缺货单 or 预警单 (Save_cgdquehuo_reply / Save_cgdyujing_reply, backend/StockMoves.java:
-- Reply of :kind quehuo / yujing, :sid the product), listed in its replylist.
insert into Reply (kind, sid, userid, touserid, parentid, context, createtime)
    values (:kind, :sid, :userid, :touserid, case when :touserid = '' then '0' else '1' end, :content, datetime('now', 'localtime'));
select json_object('id', '' || r.id, 'cgdid', r.sid, 'orderid', r.sid, 'userid', r.userid, 'touserid', r.touserid, 'content', r.context,
    'createdate', r.createtime, 'username', ifnull(u.username, ''), 'tousername', ifnull(t.username, '')) as data
    from Reply r left join Db_User u on '' || u.userid = r.userid left join Db_User t on '' || t.userid = r.touserid and r.touserid <> ''
    where r.id = last_insert_rowid()
