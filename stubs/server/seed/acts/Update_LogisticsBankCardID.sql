-- 设为默认收款账户 (Activity_Cashier_AccountHide): carrier id's collected money is received on account bankcardid (of the account's company).
insert or replace into Logistics_Bank (comid, logisticsid, bankcardid) select comid, :id, :bankcardid from Db_Card where id = cast(:bankcardid as integer)
