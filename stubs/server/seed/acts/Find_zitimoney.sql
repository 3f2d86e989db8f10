-- 客户自提货仓管应缴款 (出纳's Activity_Cashier_Ziti_YingShou, 会计's Fragment_Shoukuan type 2): per member of staff who handed self-collected
-- orders (sendtype1 3) to their customers (ctakecheckuserid), the money taken on them and not yet handed in (allmoney less
-- money_used_zitifu); kw in the name; allzitimoney their total.
with z as (select o.ctakecheckuserid as uid, max(o.ctakecheckusername) as uname, total(o.allmoney - ifnull(o.money_used_zitifu, 0)) as m
        from Db_XsOrder o where o.comid = :comid and o.sendtype1 = '3' and ifnull(o.ctakecheckuserid, '') <> '' group by o.ctakecheckuserid)
select json_object('allzitimoney', (select printf('%.15g', total(m)) from z), 'detail', json((select json_group_array(json_object('id', z.uid,
        'userid', z.uid, 'ctakecheckuserid', z.uid, 'ctakecheckusername', ifnull(u.username, z.uname), 'username', ifnull(u.username, z.uname),
        'headimg', ifnull(u.headimg, ''), 'zitimoney', printf('%.15g', z.m)))
    from z left join Db_User u on '' || u.userid = z.uid where (:isall = '1' or z.m > 0) and ifnull(u.username, z.uname) like '%' || :kw || '%'))) as data
