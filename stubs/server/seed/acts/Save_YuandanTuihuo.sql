-- 原单返货 of shipped order :orderid (4 已发货) with the freight paid on delivery :tifuyunfei (money_tifu): it awaits hand-in
-- (17 退货待交库), as the carrier's return (Save_YuandanTuihuo_New) leaves it.
UPDATE Db_XsOrder SET stateint = '17', money_tifu = :tifuyunfei, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid AND stateint = '4'
