-- 员工管理's and 业务员管理's actions on the users userids (a comma list) of company companyid, by type, in the columns the
-- lists read (员工管理's local lists and GetUserCount by role: 1-3 在职, 0 待确认, 4 陌生人, 5 离职, 6 销售经理, 7 离职业务员;
-- isywy 全职业务员) and the log-in reads (its password; deviceid, the phone it binds on first log-in):
-- 1 解绑手机 (the bound phone let go), 2 设为离职员工 / 确认离职 (5), 5 设为 / 恢复销售经理 (6, a salesman), 6 确认离职 of a 销售经理 (7),
-- 7 / 8 设为 / 取消全职业务员 (isywy, as GetUser type 12 lists them), 9 重置密码 (the default password 123456).
-- Types 3 (在职员工, 恢复在职员工: role 1, as 取消管理员) and 4 (设为管理员) are AccountsAdmin.java's. The super admin (3) keeps his role.
update Db_User set isywy = case :type when '7' then '1' else '0' end,
        updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type in ('7', '8') and comid = :companyid and ',' || :userids || ',' like '%,' || userid || ',%';
update Db_User set role = case :type when '2' then '5' when '5' then '6' else '7' end,
        isywy = case :type when '5' then '1' else isywy end,
        updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type in ('2', '5', '6') and role <> '3' and comid = :companyid and ',' || :userids || ',' like '%,' || userid || ',%';
update Db_User set deviceid = '', updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type = '1' and comid = :companyid and ',' || :userids || ',' like '%,' || userid || ',%';
update Db_User set pid = '123456', userpwd = '123456', updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :type = '9' and comid = :companyid and ',' || :userids || ',' like '%,' || userid || ',%'
