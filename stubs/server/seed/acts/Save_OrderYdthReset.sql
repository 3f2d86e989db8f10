-- 这单没有退回: order :orderid sent back by its carrier (原单返货, 17 退货待交库) was not returned after all: its return waybill
-- (Db_WuLiuOrder isdsyd 1, not yet in stock) is taken out and it is shipped again (4 已发货).
DELETE FROM Db_WuLiuOrder WHERE comid = :comid AND orderid = :orderid AND isdsyd = '1' AND ifnull(churuku_state, '0') = '0'
    AND exists (select 1 from Db_XsOrder where '' || id = :orderid and stateint = '17');
UPDATE Db_XsOrder SET stateint = '4', updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid AND stateint = '17'
