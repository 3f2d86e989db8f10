-- 出纳 应收款 (Fragment_Cashier_ChuNa): the company's money on hand (its accounts), what its customers owe and the
-- collected-on-delivery money its carriers have not yet handed over (Activity_Cashier_YingShou_WuLiu), its staff's unpaid fines
-- (seed/fines.sql's Fakuan, Activity_Cashier_FaKuan_YingShou).
select json_object('money_hbzj', (select ifnull(sum(money), 0) from Db_Card where comid = :companyid and ifnull(ishide, '0') <> '1'),
    'detail', json_array(json_object('name', '客户应收款',
        'money', (select ifnull(sum(money_receivable), 0) from Db_KeHu where comid = :companyid and ifnull(ishide, '0') <> '1')),
        json_object('name', '物流代收应收款', 'money', (select round(total(ifnull(agencyprice, 0) - ifnull(money_receipted, 0)), 2) from Db_WuLiuOrder
            where comid = :companyid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0)),
        json_object('name', '罚款应收款', 'money', (select total(money - paid) from Fakuan where comid = :companyid)))) as data
