-- 编辑客户: type 3, the customer's place (its latitude and longitude) removed
update Db_KeHu set lat = '', lng = '', updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type = '3' and customerid = cast(:customerid as integer) and comid = :comid
