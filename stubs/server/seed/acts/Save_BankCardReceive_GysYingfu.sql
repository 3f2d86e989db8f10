-- 采购应付款 paid (Activity_Cashier_FuKuan): changemoney leaves the cash account (receipttype 现金) or account bankcardid,
-- is no longer owed to supplier gysid, and is kept as a flow row (directiontype 4, money below 0) with its bank statement code flowdate.
update Db_Gys set money_paying = ifnull(money_paying, 0) - :changemoney, money_payable = ifnull(money_payable, 0) - :changemoney,
    money_paid = ifnull(money_paid, 0) + :changemoney, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where comid = :companyid and id = :gysid;
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, case when :receipttype = '现金' then (select min(id) from Db_Card where comid = :companyid and type = '0') else :bankcardid end,
    '-' || :changemoney, '0', :direction, :gysid, '4', :bak, :flowdate, :currentuserid, now(), '0', cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) - :changemoney, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = (select bankcardid from Db_BankLiuShui where id = last_insert_rowid());
