-- Staff loans (会计 → 借款, 出纳 → 员工借款应收款, 借款 lists): each member of staff with a loan, name or mobile holding kw, 15 a page
-- (maxid): jiekuanmoney all his loans (asked, approved or paid out), of which awaiting the accountant (jiekuanmoney_dsh: claims of
-- ftype -1 in state 10), the leader (_dpz: 5), being paid (_dzf: StaffDue kind 2 not yet paid); the rest, paid out, is what he owes
-- (allmoney_ysk).
with s as (select u.userid, u.username, u.headimg,
            (select total(allmoney + 0) from Expense e where e.comid = :comid and e.userid = '' || u.userid and e.ftype = '-1' and e.state = '10') as dsh,
            (select total(allmoney + 0) from Expense e where e.comid = :comid and e.userid = '' || u.userid and e.ftype = '-1' and e.state = '5') as dpz,
            (select total(money - paid) from StaffDue d where d.comid = :comid and d.userid = '' || u.userid and d.kind = '2') as dzf,
            (select total(paid + 0) from StaffDue d where d.comid = :comid and d.userid = '' || u.userid and d.kind = '2') as paid
        from Db_User u where u.comid = :comid and (u.username like '%' || :kw || '%' or u.mobile like '%' || :kw || '%'))
select json_object('detail', json_group_array(json_object('id', userid || '', 'userid', userid || '', 'username', username, 'headimg', ifnull(headimg, ''),
        'jiekuanmoney', printf('%.15g', dsh + dpz + dzf + paid), 'jiekuanmoney_dsh', printf('%.15g', dsh), 'jiekuanmoney_dpz', printf('%.15g', dpz),
        'jiekuanmoney_dzf', printf('%.15g', dzf), 'allmoney_ysk', printf('%.15g', paid)))) as data
    from (select * from s where dsh + dpz + dzf + paid > 0 order by userid limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
