-- A customer's monthly statement (对账单, Fragment_Table_KuaiJi_ShouKuan_Client_ZhangDan) of month fmonth: its sales orders of the month
-- (money_huokuan: 销售开单 not voided or awaiting approval), the money received from it (money_huikuan: its Db_BankLiuShui receipts), the
-- closing balance (what it owes now, Db_KeHu.money_receivable, less the sales and plus the receipts after the month) and the opening
-- one; hasdzd 1 where the month has sales or receipts.
with k as (select customerid, comid, ifnull(money_receivable, 0) + 0 as r from Db_KeHu where customerid = cast(:customerid as integer)),
    o as (select substr(createdate, 1, 7) as fm, allmoney + 0 as m from Db_XsOrder where customerid = :customerid and ftype = '销售开单'
        and stateint not in ('5', '9', '10', '19', '26') and substr(createdate, 1, 7) >= :fmonth),
    f as (select substr(createdate, 1, 7) as fm, money + 0 as m from Db_BankLiuShui where directiontype = '2' and directionid = :customerid
        and money + 0 > 0 and substr(createdate, 1, 7) >= :fmonth),
    s as (select k.*, (select total(m) from o where fm = :fmonth) as huokuan, (select total(m) from f where fm = :fmonth) as huikuan,
            k.r - (select total(m) from o where fm > :fmonth) + (select total(m) from f where fm > :fmonth) as qimo from k)
select json_object('hasdzd', case when huokuan <> 0 or huikuan <> 0 then '1' else '0' end, 'money_qichunext', qimo,
        'detail', json_array(json_object('id', customerid || :fmonth, 'comid', comid, 'customerid', customerid || '', 'fmonth', :fmonth,
            'money_huokuan', huokuan, 'money_yingshou', qimo + huikuan, 'money_huikuan', huikuan, 'money_chongdi', 0,
            'money_tiaozhang', 0, 'money_qichu', qimo - huokuan + huikuan, 'money_qichu_bak', '', 'money_qimo', qimo,
            'updatetime', strftime('%s', 'now') * 1000))) as data
    from s
