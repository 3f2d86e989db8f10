-- 在职员工's 设为全职业务员 (type 7, 业务员管理 → 添加全职业务员: Activity_User_InJob) and 查看全职's 取消全职业务员 (type 8,
-- Activity_User_InJob_SalesManQZ): the users userids (a comma list) of company companyid become, or stop being, full-time
-- salesmen (isywy, which GetUser type 12 lists). Types 3 and 4 are Fin2.java's; the others change nothing here.
update Db_User set isywy = case :type when '7' then '1' else '0' end,
        updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type in ('7', '8') and comid = :companyid and ',' || :userids || ',' like '%,' || userid || ',%'
