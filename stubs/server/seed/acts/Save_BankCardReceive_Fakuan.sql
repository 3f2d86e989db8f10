-- 罚款收款 (Activity_Cashier_SK_Client type 4): money paid by staff member yuangongid towards his fines (seed/fines.sql's Fakuan),
-- the oldest first; into the cash account (receipttype 现金) or account bankcardid, kept as a flow row (directiontype 1, staff).
update Fakuan set paid = paid + t.take from (select id, min(money - paid, max(0, :money - total(money - paid)
        over (order by createdate, id rows between unbounded preceding and 1 preceding))) as take
    from Fakuan where comid = :companyid and userid = :yuangongid and money - paid > 0) t where Fakuan.id = t.id;
insert into Db_BankLiuShui (comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, yongtu, liushui, createid, createdate, ischeck, updatetime)
    values (:companyid, case when :receipttype = '现金' then (select min(id) from Db_Card where comid = :companyid and type = '0') else :bankcardid end,
    :money, '0', :direction, :yuangongid, '1', '', :receipttype2, :flowdate, :currentuserid, now(), '0', cast(strftime('%s', 'now') as integer) * 1000);
update Db_BankLiuShui set num = 'LS' || id where id = last_insert_rowid();
update Db_Card set money = ifnull(money, 0) + :money, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = (select bankcardid from Db_BankLiuShui where id = last_insert_rowid())
