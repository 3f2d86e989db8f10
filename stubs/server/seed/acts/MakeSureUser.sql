-- 待认定 staff confirmed (Activity_User_Confirm, 在职's 设为…): the users of userids (comma-separated) get role
update Db_User set role = :role, updatetime = '' || (strftime('%s', 'now') * 1000) where instr(',' || :userids || ',', ',' || userid || ',') > 0
