-- 清除默认收款帐号 (Activity_Cashier_YingShou_WuLiu): carrier logisticsid keeps no default receiving account.
delete from Logistics_Bank where comid = :comid and logisticsid = :logisticsid
