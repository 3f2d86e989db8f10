-- 发货员现付运费 (出纳's Activity_BaoXiao_XianFu, 会计's Activity_YunFei_Kuaiji_XianFu): each member of staff owed freight he paid ahead
-- (StaffDue kind 5 not yet paid: yunfei, money1, xianfumoney_dzf), of it what the accountant put up for paying (money3, XianfuPizhun)
-- and the rest (money2); type 100 all the staff, else those owed.
with d as (select u.userid, u.username, ifnull(u.headimg, '') as headimg,
            (select total(money - paid) from StaffDue s where s.comid = :comid and s.userid = '' || u.userid and s.kind = '5') as owed,
            (select total(money) from XianfuPizhun x where x.comid = :comid and x.userid = '' || u.userid) as pz
        from Db_User u where u.comid = :comid and ifnull(u.ishide, '0') <> '1')
select json_group_array(json_object('id', userid || '', 'fahuouserid', userid || '', 'fahuoyuan', username, 'headimg', headimg, 'type', '5',
        'yunfei', printf('%.15g', owed), 'xianfumoney_dzf', printf('%.15g', owed), 'allmoney_dzf', printf('%.15g', owed),
        'money1', printf('%.15g', owed), 'money2', printf('%.15g', max(owed - pz, 0)), 'money3', printf('%.15g', min(pz, owed)), 'money4', '0')) as data
    from (select * from d where :type = '100' or owed > 0 order by userid)
