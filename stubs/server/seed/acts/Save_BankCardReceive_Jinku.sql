-- 小金库收入 (Activity_Cashier_SK_Client type 3): changemoney paid in by jiaokuanrenid to box jinkuid, into the cash account
-- (receipttype 现金) or account bankcardid; kept as a flow row (directiontype 6) and added to both balances.
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, skipids, createid, createdate, ischeck, updatetime)
    values (:companyid, case when :receipttype = '现金' then (select min(id) from Db_Card where comid = :companyid and type = '0') else :bankcardid end,
    :changemoney, '0', :direction, :jiaokuanrenid, '6', '', (select ftype from Db_KeMu where id = :jinkuid), :jinkuid, :currentuserid, now(), '0',
    cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) + :changemoney, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = (select bankcardid from Db_BankLiuShui where id = last_insert_rowid());
update Db_KeMu set balance_jk = ifnull(balance_jk, 0) + :changemoney, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = :jinkuid and comid = :companyid
