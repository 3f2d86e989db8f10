-- 缺货 补货 (Activity_Product_Have_BuHuo) of order :orderid: its batches become :product_detail_ku (xiaoqiarray, the client's product_detail_ku) where sent and it
-- goes to :state (0 备货中 with all its goods, 2 缺货 with part of them); :detail_bh (the goods allotted) is
-- only logged.
UPDATE Db_XsOrder SET xiaoqiarray = case when :product_detail_ku = '' then xiaoqiarray else :product_detail_ku end,
    stateint = case when :state in ('0', '2') then :state else stateint end, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE '' || id = :orderid AND comid = :comid AND stateint in ('0', '2')
