-- hides (ishide 1) or shows (0) a customer of the company
update Db_KeHu set ishide = :ishide, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer) where customerid = cast(:customerid as integer) and comid = :comid
