-- A comment of :userid (to :touserid, or to all) on service order :id, kept as a purchase order's (Save_cgd_reply: Reply of kind cgd).
insert into Reply (kind, sid, userid, touserid, parentid, context, createtime)
    values ('cgd', :id, :userid, :touserid, case when :touserid = '' then '0' else '1' end, :content, datetime('now', 'localtime'));
select json(j) as data from CgdReplyJson where rid = last_insert_rowid()
