-- 仓管 出库's 修改 (Activity_Order_UpDateProduct) of order :orderid: its batches become :product_detail_ku (xiaoqiarray, the client's product_detail_ku) where sent and it
-- goes to :state (0 备货中 with all its goods, 2 缺货 with part of them); :detail_fp (the goods allotted) is
-- its movements' places (Save_OrderBiandong.sql, which Backend runs after this).
UPDATE Db_XsOrder SET xiaoqiarray = case when :product_detail_ku = '' then xiaoqiarray else :product_detail_ku end,
    stateint = case when :state in ('0', '2') then :state else stateint end, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid AND stateint in ('0', '2')
