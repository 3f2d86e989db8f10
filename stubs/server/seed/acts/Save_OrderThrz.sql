-- 客户退货入账 (legacy 销售内勤 → 销售退货 → 待入账 → 入账 of a return awaiting stock-in (20) → the customer → Activity_ClientRuZhang):
-- the return becomes customer :customerid's, entered (24 销售物流退货已入账) with its reason and note; the customer owes its amount less.
-- Another state stays as it is.
UPDATE Db_KeHu SET money_receivable = coalesce(nullif(money_receivable, ''), 0) - (SELECT allmoney FROM Db_XsOrder
        WHERE id = :orderid AND comid = :comid AND stateint = '20'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE customerid = :customerid AND comid = :comid AND EXISTS (SELECT 1 FROM Db_XsOrder WHERE id = :orderid AND comid = :comid AND stateint = '20');
UPDATE Db_XsOrder SET stateint = '24', customerid = :customerid, name = (SELECT customername FROM Db_KeHu WHERE customerid = :customerid),
    bak = trim(ifnull(nullif(:bak, ''), '') || ' ' || case :tuihuoreason when '0' then '滞销' when '2' then '质量问题' else '其他' end),
    userid_rzrname = :currentusername, createdate_thrz = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :orderid AND comid = :comid AND stateint = '20';
