-- 重新入账 (Activity_ClientRuZhang of type chongxinruzhang, Activity_YanDan_TuiHuo): a logistics return in stock (21) is entered
-- (24) with its shipping freight fmoney (money_chengdan0) and return freight tmoney (estimate_carryfee) as Get_OrderThrz reads
-- them, by user :userid. Another state stays as it is.
UPDATE Db_XsOrder SET stateint = '24', money_chengdan0 = :fmoney, estimate_carryfee = :tmoney,
    userid_rzrname = (SELECT username FROM Db_User WHERE userid = :userid), createdate_thrz = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :orderid AND comid = :comid AND stateint = '21';
