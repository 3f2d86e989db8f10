-- 销售开单: the carrier logisticsid of a customer who has no delivery address yet
update Db_KeHu set logisticsid = :logisticsid, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where customerid = cast(:customerid as integer) and comid = :comid
