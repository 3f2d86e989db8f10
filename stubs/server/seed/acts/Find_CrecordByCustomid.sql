-- 拜访记录 of customer customid (Actvity_Saleman_sign_List): its visits (Sign_Record rows naming it, as Custome_hf, Save_CustomerCxbf
-- and visitCustomerWithFile keep them) by whoever made them, newest first, page maxid of fcount.
select json_group_array(json_object('id', id || '', 'username', ifnull(username, ''), 'address', address, 'context', context,
        'customerimgs', '', 'lat', lat, 'lng', lng, 'createdate', createtime, 'createtime', createtime)) as data
    from (select r.*, u.username from Sign_Record r left join Db_User u on u.userid = r.userid
            where r.comid = :comid and r.customid = :customid and r.customid <> '' order by r.createtime desc, r.id desc
            limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
