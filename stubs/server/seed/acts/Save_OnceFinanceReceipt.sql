-- 批量收款 (Activity_Cashier_PLSK_Act): the carrier hands over the collected money of waybills sendinfoids (a,b,…) less its fee
-- chargemoney: changemoney goes into the cash account (receipttype 现金) or bankcardid as one flow row (directiontype 3,
-- the carrier), and the waybills count as received.
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, skipids, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, case when :receipttype = '现金' then (select min(id) from Db_Card where comid = :companyid and type = '0') else :bankcardid end,
    :changemoney, :chargemoney, :logistics, (select id from Db_WuLiu where logisticsName = :logistics), '3', '代收货款', :sendinfoids, :flowdate,
    :userid, now(), '0', cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) + :changemoney, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = (select bankcardid from Db_BankLiuShui where id = last_insert_rowid());
update Db_WuLiuOrder set money_receipted = agencyprice, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where comid = :companyid and instr(',' || :sendinfoids || ',', ',' || id || ',') > 0
