-- 代收未到 per carrier (Fragment_Cashier_DSWD_Logistics, Activity_Cashier_Logistics_List from 代收未到): each carrier with the collected money
-- still out on its waybills sent (senddatetype) 0 this month, 1 last month, 2 before last month, else at any time, and how many;
-- kw in the carrier's name.
select json_group_array(json_object('logisticsname', logisticsname, 'logisticsid', logisticsid, 'logistics', logisticsid,
        'agencyprice', printf('%.15g', m), 'count', n || '')) as data
    from (select logisticsname, min(logisticsid) as logisticsid, count(*) as n, total(ifnull(agencyprice, 0) - ifnull(money_receipted, 0)) as m
        from Db_WuLiuOrder where comid = :companyid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0 and instr(logisticsname, :kw) > 0
            and case :senddatetype when '0' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime')
                when '1' then substr(senddate, 1, 7) = strftime('%Y-%m', 'now', 'localtime', 'start of month', '-1 month')
                when '2' then senddate < date('now', 'localtime', 'start of month', '-1 month') else 1 end
        group by logisticsname order by logisticsname)
