-- 代收未到 (Fragment_Cashier_DSWD and the carriers' lists): waybills whose collected-on-delivery money the carrier has not yet
-- handed over (money_receipted below agencyprice), sent (senddatetype) 0 this month, 1 last month, 2 before last month, else
-- at any time; carrier logistics (empty: all), kw in the waybill or order number; 15 a page (maxid), as Entity_Cashier reads them.
select json_object('detail', json_group_array(json_object('id', id || '', 'orderid', orderid, 'logisticsname', logisticsname,
        'expressnum', expressnum, 'ordernum', ordernum, 'senddate', senddate, 'senddate_real', senddate_real, 'takeuser', takeuser,
        'carryfee', carryfee, 'paytype', paytype, 'agencyprice', agencyprice, 'money_receipted', ifnull(money_receipted, '0'),
        'isprinted', ifnull(isprinted, '0'), 'isdsyd', ifnull(isdsyd, '0'), 'state', '', 'count_ds', '', 'fahuousername', ''))) as data
    from (select * from Db_WuLiuOrder where comid = :comid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0
        and (:logistics = '' or logisticsname = :logistics)
        and (expressnum like '%' || :kw || '%' or ordernum like '%' || :kw || '%')
        and case :senddatetype when '0' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime')
            when '1' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime', 'start of month', '-1 month')
            when '2' then senddate < date('now', 'localtime', 'start of month', '-1 month') else 1 end
        order by senddate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
