-- 员工管理 / 业务员管理: deletes the users of userids (a comma list) that have left (hidden, role 5 离职 or 7 离职业务员) or are
-- strangers (role 4); the legacy sync's GetCacheInfo_Delete hands each on
insert into Db_Delete (comid, tableid, deleteid, updatetime) select comid, '2', userid, cast((julianday('now') - 2440587.5) * 86400000 as integer) from Db_User
    where ',' || :userids || ',' like '%,' || userid || ',%' and (ishide = '1' or role in ('4', '5', '7'));
delete from Db_User where ',' || :userids || ',' like '%,' || userid || ',%' and (ishide = '1' or role in ('4', '5', '7'))
