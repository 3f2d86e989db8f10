-- 原单返货's 交库: order :orderid sent back by its carrier (17 退货待交库) is handed to stock by :userid with the freight paid on
-- delivery (:tifuyunfei, money_tifu) and the note :bak, then awaits stock-in (20), as a sales return's 交库 (Save_xsthJiaoku).
UPDATE Db_XsOrder SET stateint = '20', money_tifu = :tifuyunfei, bak = case when :bak = '' then bak else :bak end,
    userid_jkrname = (SELECT username FROM Db_User WHERE '' || userid = :userid), createdate_jiaoku = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid AND stateint = '17'
