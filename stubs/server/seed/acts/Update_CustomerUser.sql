-- gives customer customid to salesman userid
update Db_KeHu set ywyid = :userid, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer) where customerid = cast(:customid as integer) and comid = :comid
