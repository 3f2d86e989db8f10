-- 修改物流: order orderid sent to the customer's delivery address wldzid (its receiver, region, station and carrier)
update Db_XsOrder set wldzid = :wldzid, takeuser = ifnull(a.value ->> 'takeuser', takeuser), takephone = ifnull(a.value ->> 'takephone', takephone),
    province = ifnull(a.value ->> 'province', province), city = ifnull(a.value ->> 'city', city), area = ifnull(a.value ->> 'area', area),
    postsite = ifnull(a.value ->> 'postsite', postsite), zdlogisticsid = ifnull(a.value ->> 'logisticsid', zdlogisticsid),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    from Db_KeHu k, json_each(case when json_valid(k.detail_wuliu) and k.detail_wuliu like '[%' then k.detail_wuliu else '[]' end) a
    where Db_XsOrder.id = cast(:orderid as integer) and Db_XsOrder.comid = :comid and k.customerid = cast(Db_XsOrder.customerid as integer)
    and a.value ->> 'id' = :wldzid
