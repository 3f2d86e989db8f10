-- 发货员's 修改 of order :orderid's amounts on shipping: its amount to collect (agencyprice) and the amount actually collected
-- (:agencyprice2, payprice).
UPDATE Db_XsOrder SET agencyprice = :agencyprice, payprice = :agencyprice2, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid
