-- 收款 / 付款 forms (Activity_Cashier_ShouFuKuan, _FuKuan, _SK_Client, _PLSK_Act, ...): the account last used with counterpart tyid
-- (its id, or a carrier's name), else the company's cash account (the first of type 0): its balance (leavemoney) and its last
-- bank statement code (date_last, liushui yyyy-MM-dd-NNNN; '' when none).
select json_object('cardid', c.id || '', 'cardnum', ifnull(c.cardnum, ''), 'accountname', ifnull(c.accountname, ''),
        'bankname', ifnull((select name from Db_Bank where id = c.bankid), '现金'), 'bankid', ifnull(c.bankid, '0'), 'leavemoney', c.money + 0,
        'date_last', ifnull((select liushui from Db_BankLiuShui where cast(bankcardid as integer) = c.id and ifnull(liushui, '') <> ''
            order by liushui desc, id desc limit 1), '')) as data
    from Db_Card c where c.comid = :companyid and c.id = coalesce(
        (select cast(f.bankcardid as integer) from Db_BankLiuShui f join Db_Card k on k.id = cast(f.bankcardid as integer) and ifnull(k.ishide, '0') = '0'
            where f.comid = :companyid and :tyid <> '' and (f.directionid = :tyid or f.direction = :tyid) order by f.createdate desc, f.id desc limit 1),
        (select min(id) from Db_Card where comid = :companyid and type = '0'))
