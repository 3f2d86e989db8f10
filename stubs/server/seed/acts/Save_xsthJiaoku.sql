-- 交库: a sales return awaiting hand-in (17) is handed to stock by userid, then awaits stock-in (20 销售退货待入库).
UPDATE Db_XsOrder SET stateint = '20', userid_jkrname = (SELECT username FROM Db_User WHERE id = :userid), createdate_jiaoku = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :orderid AND comid = :comid AND stateint = '17';
