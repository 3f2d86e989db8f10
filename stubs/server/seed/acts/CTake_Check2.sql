-- 客户已提货 (legacy 销售内勤, 物流追踪): the customer has picked up shipped order :id (4 已发货); it becomes 已提货 (7, the
-- state the legacy lists give a picked-up order), noting who checked it and when.
UPDATE Db_XsOrder SET stateint = '7', ctakecheckuserid = :userid,
    ctakecheckusername = (select username from Db_User where userid = :userid), ctakecheckdate = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :id AND stateint = '4';
