-- 银行流水 → 物流代收 (Activity_Cashier_Logistics_List from a flow's form): the carriers whose collected money account bankcardid receives
-- by default, with what they still hold (agencyprice less money_receipted of their waybills) and how many waybills.
select json_group_array(json_object('logisticsname', w.logisticsname, 'logisticsid', w.logisticsid, 'logistics', w.logisticsid,
        'agencyprice', printf('%.15g', w.m), 'count', w.n || '')) as data
    from (select min(logisticsname) as logisticsname, logisticsid, count(*) as n, total(ifnull(agencyprice, 0) - ifnull(money_receipted, 0)) as m
        from Db_WuLiuOrder where comid = :companyid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0 group by logisticsid) w
    join Logistics_Bank b on b.comid = :companyid and b.logisticsid = w.logisticsid and b.bankcardid = :bankcardid order by w.logisticsname
