-- The customers of salesman userid (0: all) who owe or have paid ahead (Activity_Cashier_YingShou_Client; kw: in the name).
select ifnull(json_group_array(json_object('customerid', customerid, 'name', customername, 'mobile', mobile, 'headimg', headimg,
        'agencyprice', money_receivable, 'money', money_receivable)), '[]') as data
    from Db_KeHu where comid = :comid and (:userid = '0' or ywyid = :userid) and ifnull(ishide, '0') <> '1'
    and money_receivable + 0 <> 0 and (:kw = '' or instr(customername, :kw) > 0)
