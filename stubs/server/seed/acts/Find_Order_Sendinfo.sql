-- 代收未到 (Fragment_Cashier_DSWD and the carriers' lists) and 应收款's waybills: waybills whose collected-on-delivery money the carrier
-- has not yet handed over (money_receipted below agencyprice), sent (senddatetype) 0 this month, 1 last month, 2 before last month,
-- else at any time; carrier logisticsname (empty: all), kw in the waybill or order number, sendinfoids (empty: any); 15 a page
-- (maxid), as Entity_Cashier reads them; allmoney what is still to collect on all of them, agencyprice their collected money.
with w as (select * from Db_WuLiuOrder where comid = :comid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0
        and (:logisticsname || :logistics = '' or logisticsname = :logisticsname || :logistics)
        and (expressnum like '%' || :kw || '%' or ordernum like '%' || :kw || '%')
        and (:sendinfoids = '' or instr(',' || :sendinfoids || ',', ',' || id || ',') > 0)
        and case :senddatetype when '0' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime')
            when '1' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime', 'start of month', '-1 month')
            when '2' then senddate < date('now', 'localtime', 'start of month', '-1 month') else 1 end)
select json_object('allmoney', (select round(total(agencyprice - ifnull(money_receipted, 0)), 2) || '' from w),
        'agencyprice', (select round(total(agencyprice + 0), 2) || '' from w),
        'detail', json((select json_group_array(json_object('id', id || '', 'orderid', orderid, 'logisticsname', logisticsname,
        'expressnum', expressnum, 'ordernum', ordernum, 'senddate', senddate, 'senddate_real', senddate_real, 'takeuser', takeuser,
        'carryfee', carryfee, 'paytype', paytype, 'agencyprice', agencyprice, 'money_receipted', ifnull(money_receipted, '0'),
        'isprinted', ifnull(isprinted, '0'), 'isdsyd', ifnull(isdsyd, '0'), 'state', '', 'count_ds', '', 'fahuousername', ''))
    from (select * from w order by senddate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)))) as data
