-- 利润表 → 运费 → 物流代收手续费 (Fragment_Table_KuaiJi_ShouXuFei): each carrier's fees on the collected money of its waybills of the period
-- (fmonth, else startdate..enddate), with that money.
select json_group_array(json_object('logisticsid', logisticsid, 'logisticsName', logisticsname, 'shouxufei', printf('%.15g', sxf),
        'allmoney', printf('%.15g', m))) as data
    from (select logisticsid, max(logisticsname) as logisticsname, total(ifnull(nullif(shouxufei, ''), 0) + 0) as sxf, total(ifnull(agencyprice, 0) + 0) as m
        from Db_WuLiuOrder where comid = :comid and ifnull(agencyprice, 0) + 0 > 0 and case when :fmonth <> '' then substr(senddate, 1, 7) = :fmonth
            else (:startdate = '' or substr(senddate, 1, 10) >= :startdate) and (:enddate = '' or substr(senddate, 1, 10) <= :enddate) end
        group by logisticsid order by logisticsid)
