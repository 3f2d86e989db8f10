-- 设置 → 计步 (Activity_Setting): acttype 2 keeps the user's step-count switch (Db_User.jibu, handed on at the log-in) as value.
update Db_User set jibu = :value, updatetime = strftime('%s', 'now') * 1000
    where userid = cast(:userid as integer) and comid = :companyid and :acttype = '2'
