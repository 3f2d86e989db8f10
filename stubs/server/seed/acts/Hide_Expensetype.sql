-- 费用管理 隐藏科目 (ishide 1) or shown again (0): expense item typeid of company comid.
update Db_KeMu set ishide = :ishide, updatetime = strftime('%s', 'now') * 1000 where id = cast(:typeid as integer) and comid = :comid
