-- 会计's 现金银行账 → an account's month (Fragment_Accounting_XianJinZhang): account bankcardid's money in (money_shou) and out (money_fu)
-- of month fmonth from its Db_BankLiuShui entries, its closing balance (its balance now less what came in after the month) and the
-- opening one; hasdzd 1 where the month has entries.
with c as (select id, comid, money + 0 as money from Db_Card where id = cast(:bankcardid as integer)),
    f as (select substr(createdate, 1, 7) as fm, money + 0 as m from Db_BankLiuShui where cast(bankcardid as integer) = cast(:bankcardid as integer)),
    s as (select c.*, (select total(m) from f where fm = :fmonth and m > 0) as shou, (select total(-m) from f where fm = :fmonth and m < 0) as fu,
            c.money - (select total(m) from f where fm > :fmonth) as qimo from c)
select json_object('hasdzd', case when shou <> 0 or fu <> 0 then '1' else '0' end, 'money_qichunext', qimo,
        'detail', json_array(json_object('id', id || :fmonth, 'comid', comid, 'bankcardid', id || '', 'fmonth', :fmonth, 'money_shou', shou,
            'money_fu', fu, 'money_qichu', qimo - shou + fu, 'money_qichu_bak', '', 'money_qimo', qimo, 'money_tiaozhang', 0,
            'updatetime', strftime('%s', 'now') * 1000))) as data
    from s
