-- 设置 → 声音 (Activity_Setting): type 1 silences the user's alerts (Db_User.ringtype 3, which the log-in hands on as sound off), 0 turns them on.
update Db_User set ringtype = case when :type = '1' then '3' else '0' end, updatetime = strftime('%s', 'now') * 1000
    where userid = cast(:userid as integer) and comid = :companyid
