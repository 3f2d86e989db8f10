-- 缺货 of order :orderid's good :detailid: the warehouse's word on it (:content, 预计交库时间 or why none can be given) joins the
-- order's comments (reply_array, as Save_order_reply_New keeps them), from :userid.
UPDATE Db_XsOrder SET reply_array = json_insert(case when json_valid(reply_array) then reply_array else '[]' end, '$[#]',
    json_object('id', '' || (cast(strftime('%s', 'now') as integer) * 1000 + abs(random() % 1000)), 'orderid', :orderid, 'userid', :userid,
    'touserid', '', 'content', :content, 'createdate', datetime('now', 'localtime'),
    'username', ifnull((select username from Db_User where '' || userid = :userid), ''), 'tousername', '')),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid
