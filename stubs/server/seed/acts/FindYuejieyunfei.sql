-- Carriers owed monthly freight (Db_WuLiuBianDong): money1 all owed, money3 put up for payment awaiting approval (money_paying_kj),
-- money4 approved and being paid (money_paying), money2 what is left to arrange. type 1 all, 100 those owed, 103 (出纳) those
-- with money approved or awaiting approval.
with c as (select '' || w.id as id, w.logisticsName as name, ifnull(b.money_balance_yuejie, 0) + 0 as m1,
        ifnull(b.money_balance_yuejie, 0) - b.money_paying_kj - b.money_paying as m2, b.money_paying_kj as m3, b.money_paying as m4
    from Db_WuLiuBianDong b join Db_WuLiu w on w.id = b.logisticsid
    where b.comid = :comid and w.logisticsName like '%' || :kw || '%'
      and (:type = '1' or (:type = '100' and b.money_balance_yuejie + 0 > 0) or (:type = '103' and b.money_paying + b.money_paying_kj <> 0)))
select ifnull(json_group_array(json_object('logisticsid', id, 'logistics', name,
        'carryfee', printf('%g', m1), 'money1', printf('%g', m1), 'money2', printf('%g', m2), 'money3', printf('%g', m3), 'money4', printf('%g', m4))), '[]') as data
    from c;
