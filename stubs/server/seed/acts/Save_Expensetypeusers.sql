-- 适用人员: usertype 0 adds the staff userids (comma separated) to item typeid, 1 removes them.
update Db_KeMu set touserids = ifnull((select group_concat(u.userid, ',') from Db_User u where u.comid = :comid and
    (instr(',' || ifnull(Db_KeMu.touserids, '') || ',', ',' || u.userid || ',') > 0) <> (instr(',' || :userids || ',', ',' || u.userid || ',') > 0
    and ((:usertype = '0') <> (instr(',' || ifnull(Db_KeMu.touserids, '') || ',', ',' || u.userid || ',') > 0)))), ''),
    updatetime = strftime('%s', 'now') * 1000 where id = cast(:typeid as integer) and comid = :comid
