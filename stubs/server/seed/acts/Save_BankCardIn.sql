-- 银行存现金: money leaves the cash account for account bankcardid (Activity_Cashier_BankCunQuKuan);
-- a flow row on each (directiontype 7, a transfer; flowdate in liushui), both balances change.
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, :bankcardid, :money, '0', '现金', (select min(id) from Db_Card where comid = :companyid and type = '0'), '7', '', :receipttype2,
    :flowdate, :userid, now(), '0', cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, (select min(id) from Db_Card where comid = :companyid and type = '0'), '-' || :money, '0',
    (select accountname from Db_Card where id = :bankcardid), :bankcardid, '7', '', :receipttype2, :flowdate, :userid, now(), '0',
    cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) + (:money), updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = :bankcardid and comid = :companyid;
update Db_Card set money = ifnull(money, 0) + ('-' || :money), updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = (select min(id) from Db_Card where comid = :companyid and type = '0')
