-- 费用管理 → 小金库 → a box's 适用人员 (Activity_JinKu_User): the company's staff, istouserid 1 for those the petty-cash box jinkuid
-- (Db_KeMu of type 2) is for (its touserids).
select json_group_array(json_object('id', '' || u.userid, 'userid', '' || u.userid, 'username', u.username, 'mobile', u.mobile,
        'headimg', ifnull(u.headimg, ''), 'istouserid', case when instr(',' || ifnull(k.touserids, '') || ',', ',' || u.userid || ',') > 0 then '1' else '0' end))
    as data from Db_User u join Db_KeMu k on k.id = cast(:jinkuid as integer) where u.comid = :comid and ifnull(u.ishide, '0') <> '1' order by u.userid
