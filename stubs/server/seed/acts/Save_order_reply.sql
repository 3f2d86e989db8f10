-- A comment on order orderid (出纳's waybills, 发货明细, 发货员's lists): userid's content to touserid (or to no one) added to its comments
-- (Db_XsOrder.reply_array, as Save_order_reply_New keeps them); data: the comment with its names.
update Db_XsOrder set reply_array = json_insert(case when json_valid(reply_array) and reply_array like '[%' then reply_array else '[]' end, '$[#]',
        json_object('id', '' || (json_array_length(case when json_valid(reply_array) and reply_array like '[%' then reply_array else '[]' end) + 1),
            'orderid', :orderid, 'userid', :userid, 'touserid', :touserid, 'content', :content, 'createdate', now(),
            'username', ifnull((select username from Db_User where '' || userid = :userid), ''),
            'tousername', ifnull((select username from Db_User where '' || userid = :touserid), ''))),
    updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = cast(:orderid as integer) and comid = :comid;
select json_extract(reply_array, '$[#-1]') as data from Db_XsOrder where id = cast(:orderid as integer) and comid = :comid
