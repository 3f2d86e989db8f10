-- 出纳 应收款 (Fragment_Cashier_ChuNa): the company's money on hand (its accounts) and what its customers owe.
select json_object('money_hbzj', (select ifnull(sum(money), 0) from Db_Card where comid = :companyid and ifnull(ishide, '0') <> '1'),
    'detail', json_array(json_object('name', '客户应收款',
        'money', (select ifnull(sum(money_receivable), 0) from Db_KeHu where comid = :companyid and ifnull(ishide, '0') <> '1')))) as data
