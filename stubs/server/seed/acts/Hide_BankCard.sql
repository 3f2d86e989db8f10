-- 隐藏 / 显示 (Fragment_XianJinYingHang, 查看隐藏账户): account cardid hidden (ishide 1) or shown again (0).
update Db_Card set ishide = :ishide, updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = :cardid and comid = :companyid
