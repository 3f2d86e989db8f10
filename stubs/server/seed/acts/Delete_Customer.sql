-- deletes customer id; the legacy sync's GetCacheInfo_Delete hands the deletion on
insert into Db_Delete (comid, tableid, deleteid, updatetime) select comid, '3', customerid, cast((julianday('now') - 2440587.5) * 86400000 as integer) from Db_KeHu where customerid = cast(:id as integer);
delete from Db_KeHu where customerid = cast(:id as integer)
