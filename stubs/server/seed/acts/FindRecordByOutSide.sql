-- The sign-ins at field place outsideid (外勤管理 → a place: Activity_Review_SignPeople; Activity_Outside_All_Sign), newest first.
select json_group_array(json_object('id', id || '', 'username', ifnull(username, ''), 'context', ifnull(context, ''), 'address', address,
        'lat', lat, 'lng', lng, 'createdate', createtime, 'createtime', createtime)) as data
    from (select r.*, u.username from Sign_Record r left join Db_User u on u.userid = r.userid
            where r.outsideid = :outsideid order by r.createtime desc, r.id desc)
