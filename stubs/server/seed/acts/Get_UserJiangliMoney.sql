-- 工资奖金 (会计 Fragment_Fukuan_JiangLi, type 0; Activity_KuaiJi_JiangLi, type 3 管理 or 2 the cashier's 待付款: those being
-- paid): the company's staff (kw in the name) with what they are owed (money1, Db_User.money_payable), not yet arranged
-- (money2), awaiting approval of paying (money3, money_paying_kj) and being paid (money4, money_paying).
select json_group_array(json_object('id', userid || '', 'userid', userid || '', 'username', username, 'mobile', ifnull(mobile, ''),
        'headimg', ifnull(headimg, ''), 'money1', printf('%g', p), 'money2', printf('%g', p - kj - paying), 'money3', printf('%g', kj),
        'money4', printf('%g', paying), 'yingfumoney_tzdsh', '0', 'ftype', '')) as data
    from (select userid, username, mobile, headimg, ifnull(money_payable, 0) + 0 as p, ifnull(money_paying_kj, 0) + 0 as kj,
            ifnull(money_paying, 0) + 0 as paying from Db_User where comid = :comid and ifnull(ishide, '0') <> '1'
            and instr(username, :kw) > 0 order by userid)
    where :type <> '2' or paying <> 0
