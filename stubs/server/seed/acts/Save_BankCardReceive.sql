-- 客户收款 (Activity_Cashier_SK_Client): customdetail is customerid_money; the receipt lowers what the customer owes,
-- goes into the cash account (receipttype 现金) or account bankcardid, and is kept as a flow row (directiontype 2) with its bank statement code flowdate.
update Db_KeHu set money_receivable = ifnull(money_receivable, 0) - :money, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where comid = :companyid and customerid = substr(:customdetail, 1, instr(:customdetail, '_') - 1);
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, case when :receipttype = '现金' then (select min(id) from Db_Card where comid = :companyid and type = '0') else :bankcardid end,
    :money, '0', :customnames, substr(:customdetail, 1, instr(:customdetail, '_') - 1), '2', :bak, :flowdate, :userid, now(), '0',
    cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) + :money, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = (select bankcardid from Db_BankLiuShui where id = last_insert_rowid());
