-- An account's ledger of a month (Fragment_ChuNa_Zhang): 期初余额, account cardid's balance (0 or empty: the cash account) before
-- month (yyyy-MM): its balance now less its entries from that month on; '' without a month.
select json_object('leavemoney', case when :month = '' then '' else printf('%.15g', (select money + 0 from Db_Card where id = a.id)
        - (select total(money + 0) from Db_BankLiuShui where cast(bankcardid as integer) = a.id and substr(createdate, 1, 7) >= :month)) end) as data
    from (select case when :cardid in ('', '0') then (select min(id) from Db_Card where comid = :companyid and type = '0')
        else cast(:cardid as integer) end as id) a
