-- 销售开单 (legacy), after the order: the customer's delivery, freight rule, discount, rounding and last prices
update Db_KeHu set logisticsid = :logisticsid, sendtype1 = :sendtype1, sendtype2 = :sendtype2, carryfeecdtype = :carryfeecdtype,
    carryfeepercent = :carryfeepercent, carryfeetypedetail3 = :carryfeetypedetail3, carryfeetypedetail4 = :carryfeetypedetail4,
    zdata_last = :zdata_last, mol_last = :mol_money_last, detail_price_info = :detail_price,
    count_sell = cast(ifnull(count_sell, '0') as integer) + 1, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
where customerid = :customerid and comid = :comid
