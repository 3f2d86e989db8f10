-- 转账 (Activity_Cashier_Transfer): money leaves account bankcardidout for bankcardidin, a flow row on each (directiontype 7,
-- naming the other account); the fee shouxufei is taken from account shouxufeiid (kept on that side's row).
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, :bankcardidout, '-' || :money, case when :shouxufeiid = :bankcardidout then :shouxufei else '0' end,
    (select accountname from Db_Card where id = :bankcardidin), :bankcardidin, '7', :bak, :flowdateout, :userid, now(), '0', cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, :bankcardidin, :money, case when :shouxufeiid = :bankcardidin then :shouxufei else '0' end,
    (select accountname from Db_Card where id = :bankcardidout), :bankcardidout, '7', :bak, :flowdatein, :userid, now(), '0', cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) - :money - case when :shouxufeiid = :bankcardidout then ifnull(nullif(:shouxufei, ''), 0) else 0 end,
    updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = :bankcardidout and comid = :companyid;
update Db_Card set money = ifnull(money, 0) + :money - case when :shouxufeiid = :bankcardidin then ifnull(nullif(:shouxufei, ''), 0) else 0 end,
    updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = :bankcardidin and comid = :companyid
