-- 垫付运费待付款 (出纳 → 付款's 运费待付款, 会计's tab of the same): the freight the shippers paid ahead for the company and are to be paid back
-- (StaffDue kind 5 先付运费, not yet paid), as the row 发货员现付运费 that opens their list.
select json_array(json_object('id', '5', 'name', '发货员现付运费', 'money', printf('%.15g', total(money - paid)),
        'money_dzf', printf('%.15g', total(money - paid)))) as data from StaffDue where comid = :companyid and kind = '5'
