-- 发货 list's 客户已自提: shipped order :id (4 已发货) was picked up by the customer: 已提货 (7), as 客户已提货 (CTake_Check2) notes it.
UPDATE Db_XsOrder SET stateint = '7', ctakecheckuserid = :currentuserid,
    ctakecheckusername = (select username from Db_User where '' || userid = :currentuserid), ctakecheckdate = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :id AND comid = :comid AND stateint = '4'
