-- 代收未到 of every carrier (Activity_Cashier_DSWD_All): the company's waybills whose collected money is still out, sent (senddatetype) 0 this
-- month, 1 last month, 2 before last month, else at any time; kw in the waybill or order number; 15 a page (maxid).
select json_group_array(json_object('id', id || '', 'expressnum', expressnum, 'num', ordernum, 'ordernum', ordernum, 'takeuser', takeuser,
        'agencyprice', agencyprice, 'money_receipted', ifnull(money_receipted, '0'), 'carryfee', carryfee, 'paytype', paytype, 'senddate', senddate,
        'senddate_real', senddate_real, 'logisticsname', logisticsname, 'isprinted', ifnull(isprinted, '0'))) as data
    from (select * from Db_WuLiuOrder where comid = :companyid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0
        and (expressnum || ordernum) like '%' || :kw || '%'
        and case :senddatetype when '0' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime')
            when '1' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime', 'start of month', '-1 month')
            when '2' then senddate < date('now', 'localtime', 'start of month', '-1 month') else 1 end
        order by senddate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
