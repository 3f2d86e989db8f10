-- 客户应收款 in 出纳's list form (Activity_Cashier_YingShou_WuLiu of 客户应收款, from 业务员's menu): the company's customers owing money
-- (Db_KeHu.money_receivable), each as a row of the 物流代收 list: its name, id, what it owes and its orders awaiting payment.
select json_group_array(json_object('logisticsname', customername, 'logisticsid', customerid || '', 'logistics', customerid || '',
        'customerid', customerid || '', 'agencyprice', printf('%.15g', money_receivable + 0),
        'count', (select count(*) || '' from Db_XsOrder o where o.customerid = '' || k.customerid and o.stateint = '13'))) as data
    from (select * from Db_KeHu where comid = :companyid and ifnull(money_receivable, 0) + 0 > 0 and ifnull(ishide, '0') <> '1' order by customerid) k
