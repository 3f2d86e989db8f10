-- 小金库's 适用人员 saved (usertype 2: the staff ticked, userids, replace those the box jinkuid is for).
update Db_KeMu set touserids = :userids, updatetime = strftime('%s', 'now') * 1000 where id = cast(:jinkuid as integer) and comid = :comid and :usertype = '2'
