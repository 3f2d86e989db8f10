-- 会计 → 应付款 → 物流 → 发起支付: money of the carrier's monthly freight put up for payment, awaiting approval (money_paying_kj).
UPDATE Db_WuLiuBianDong SET money_paying_kj = money_paying_kj + :money, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE comid = :comid AND logisticsid = :logisticsid;
