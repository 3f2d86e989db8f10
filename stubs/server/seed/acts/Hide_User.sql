-- 业务员管理: hides (ishide 1) or shows (0) a staff member of the company
update Db_User set ishide = :ishide, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer) where userid = cast(:userid as integer) and comid = :comid
