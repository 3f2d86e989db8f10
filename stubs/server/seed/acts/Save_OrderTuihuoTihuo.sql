-- 已提货 of sales return :orderid awaiting pick-up (11 销售退货待提货): the shipper :userid has it; it awaits stock-in (20 销售退货待入库).
UPDATE Db_XsOrder SET stateint = '20', takecheckusername = (select username from Db_User where '' || userid = :userid),
    takecheckdate = datetime('now', 'localtime'), updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid AND stateint = '11'
