-- 供应商待付款 (Activity_Cashier_GongYingShang, 会计's 现金付款采购): each supplier owed money; money4 what is approved for payment, money1 all owed,
-- money3 what is put up for paying and awaits approval (GysYingfukuan_Pzfk); no adjustment (调账) is kept here, so none awaits approval (istzdsh 0).
select ifnull(json_group_array(json_object('id', id, 'name', name, 'headimg', headimg, 'mobile', mobile, 'money1', money_payable, 'istzdsh', '0', 'yingfumoney_tzdsh', '0', 'money3', printf('%.15g', ifnull(money_paying_kj, 0)),
        'money4', case when money_paying + 0 = cast(money_paying as integer) then cast(cast(money_paying as integer) as text) else money_paying end)), '[]') as data
    from Db_Gys where comid = :comid and ifnull(ishide, '0') <> '1' and (money_paying + 0 <> 0 or money_payable + 0 <> 0)
