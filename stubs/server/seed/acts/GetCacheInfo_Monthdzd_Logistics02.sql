-- 出纳 → 物流代收应收款 → a carrier's 对账单 (Fragment_Cashier_Wuliu_ZhangDan) of month fmonth: the collected-on-delivery money of its waybills
-- sent that month (money_agencyprice), what it handed over (money_shou, its 代收货款 receipts, directiontype 3) and the fees it kept
-- (money_shouxufei); the opening balance is what it still held before the month, the closing one after it.
with w as (select substr(senddate, 1, 7) as fm, agencyprice + 0 as m from Db_WuLiuOrder where comid = :comid and logisticsid = :logisticsid
        and substr(senddate, 1, 7) <= :fmonth),
    f as (select substr(createdate, 1, 7) as fm, money + 0 as m, ifnull(nullif(shouxufei, ''), 0) + 0 as fee from Db_BankLiuShui
        where comid = :comid and directiontype = '3' and directionid = :logisticsid and substr(createdate, 1, 7) <= :fmonth),
    s as (select (select total(m) from w where fm = :fmonth) as ds, (select total(m) from f where fm = :fmonth) as shou,
            (select total(fee) from f where fm = :fmonth) as fee, (select total(m) from w where fm < :fmonth) - (select total(m + fee) from f where fm < :fmonth) as qichu)
select json_object('hasdzd', case when ds <> 0 or shou <> 0 then '1' else '0' end, 'money_qichunext', qichu + ds - shou - fee,
        'detail', json_array(json_object('id', :logisticsid || :fmonth, 'comid', :comid, 'logisticsid', :logisticsid, 'fmonth', :fmonth,
            'money_agencyprice', ds, 'money_shou', shou, 'money_shouxufei', fee, 'money_tiaozhang', 0, 'money_qichu', qichu, 'money_qichu_bak', '',
            'money_qimo', qichu + ds - shou - fee, 'updatetime', strftime('%s', 'now') * 1000))) as data
    from s
