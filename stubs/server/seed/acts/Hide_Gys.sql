-- hides (:ishide 1) or shows (0) supplier :gysid
update Db_Gys set ishide = :ishide, updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = cast(:gysid as integer) and comid = :comid
