-- 出纳 小金库待付款 (Activity_Cashier_JinKu_ZhiFu): the staff the company owes petty-cash money (StaffDue kind 4, seed/cash2.sql),
-- name holding :kw; allmoney what the petty cash owes them, allmoney_dzf all that is owed them.
select json_group_array(json_object('id', userid, 'userid', userid, 'username', username, 'headimg', ifnull(headimg, ''),
    'allmoney', printf('%g', jk), 'allmoney_dzf', printf('%g', allm), 'type', '')) as data
    from (select u.userid || '' as userid, u.username, u.headimg, total(case when d.kind = '4' then d.money - d.paid end) as jk,
        total(d.money - d.paid) as allm from StaffDue d join Db_User u on u.userid = d.userid
        where d.comid = :comid and instr(u.username, :kw) > 0 group by u.userid having jk > 0 order by u.userid)
