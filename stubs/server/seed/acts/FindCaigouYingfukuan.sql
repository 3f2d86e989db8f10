-- 供应商待付款 (Activity_Cashier_GongYingShang): each supplier owed money; money4 what is approved for payment, money1 all owed.
select ifnull(json_group_array(json_object('id', id, 'name', name, 'headimg', headimg, 'mobile', mobile, 'money1', money_payable,
        'money4', case when money_paying + 0 = cast(money_paying as integer) then cast(cast(money_paying as integer) as text) else money_paying end)), '[]') as data
    from Db_Gys where comid = :comid and ifnull(ishide, '0') <> '1' and (money_paying + 0 <> 0 or money_payable + 0 <> 0)
