-- 打印票据's lines of order orderid when the list row came without them: the order's lines (detail_array)
select coalesce(nullif(detail_array, ''), '[]') as data from Db_XsOrder where id = cast(:orderid as integer) and (:comid = '' or comid = :comid)
