-- 业务员管理: deletes a hidden staff member (userids: one id); the legacy sync's GetCacheInfo_Delete hands it on
insert into Db_Delete (comid, tableid, deleteid, updatetime) select comid, '2', userid, cast((julianday('now') - 2440587.5) * 86400000 as integer) from Db_User
    where userid = cast(:userids as integer) and ishide = '1';
delete from Db_User where userid = cast(:userids as integer) and ishide = '1'
