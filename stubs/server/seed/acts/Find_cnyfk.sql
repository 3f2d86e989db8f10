-- 出纳 付款 (Fragment_Cashier_ChuNa): the company's money on hand and what is approved for paying its suppliers, and its
-- staff's approved loans, expense claims and petty-cash money not yet paid (seed/cash2.sql's StaffDue), and the salesmen's
-- 差价/返利 settlements approved for paying (seed/reports.sql's Fmoney state 2, Activity_Cashier_TiChengChaJia).
select json_object('money_hbzj', (select ifnull(sum(money), 0) from Db_Card where comid = :companyid and ifnull(ishide, '0') <> '1'),
    'detail', json_array(json_object('name', '供应商待付款',
        'money', (select ifnull(sum(money_paying), 0) from Db_Gys where comid = :companyid and ifnull(ishide, '0') <> '1')),
        json_object('name', '员工借款', 'money', (select total(money - paid) from StaffDue where comid = :companyid and kind = '2')),
        json_object('name', '报销待付款', 'money', (select total(money - paid) from StaffDue where comid = :companyid and kind = '1')),
        json_object('name', '小金库待付款', 'money', (select total(money - paid) from StaffDue where comid = :companyid and kind = '4')),
        json_object('name', '销售返利差价待付款', 'money', (select total(money) from Fmoney where comid = :companyid and state = '2')))) as data
