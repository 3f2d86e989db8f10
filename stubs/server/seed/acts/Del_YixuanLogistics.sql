-- 从列表中移除 (Activity_Cashier_YingShou_WuLiu): carrier logisticid taken off the list of carriers holding collected money (Find_FinanceOrderProfile type 1).
insert or ignore into Logistics_Hidden (comid, logisticsid) values (:comid, :logisticid)
