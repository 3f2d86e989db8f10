-- 原单退货入账 (legacy 销售内勤 → 销售退货 → 待入账 → 入账, Activity_YanDan_TuiHuo): the company's return orderid awaiting
-- entry (11, 20, 25, 27) is entered (24 销售物流退货已入账) with the client's sums and summary (bak); the customer's
-- receivable moves by the client's addmoney_kehu. Another state stays as it is.
UPDATE Db_KeHu SET money_receivable = coalesce(nullif(money_receivable, ''), 0) + :addmoney_kehu,
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE customerid = (SELECT customerid FROM Db_XsOrder WHERE id = :orderid AND comid = :comid AND stateint IN ('11', '20', '25', '27'));
UPDATE Db_XsOrder SET stateint = '24', money_cj = :money_cj, money_chajia = :money_chajia, money_fanli = :money_fanli, bak = :bak,
    userid_rzrname = :currentusername, createdate_thrz = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :orderid AND comid = :comid AND stateint IN ('11', '20', '25', '27');
