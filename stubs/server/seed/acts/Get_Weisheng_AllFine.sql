-- 卫生考核 查看罚款: the fines of month time (yyyy-MM) per member of the groups deducted, largest first.
select ifnull(json_group_array(json_object('userid', userid, 'username', username, 'money', money)), '[]') as data from (
    select u.userid || '' as userid, u.username, rtrim(rtrim(printf('%.2f', sum(s.money + 0)), '0'), '.') as money
    from Health_Score s join Health_Zu z on '' || z.zid = s.zid join Db_User u on instr(',' || z.userids || ',', ',' || u.userid || ',') > 0
    where s.comid = :comid and substr(s.createdate, 1, 7) = :time and s.money + 0 > 0 group by u.userid order by sum(s.money + 0) desc)
