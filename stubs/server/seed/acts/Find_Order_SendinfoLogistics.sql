-- 会计 → 物流代收应收款's 更多 (Fragment_KuaiJi_Logistics_ByDaiShou): the carriers holding collected-on-delivery money not yet handed over, with
-- how much and on how many waybills, kw in the carrier's name, 15 a page (maxid), as 物流代收应收款 lists them.
select json_group_array(json_object('logisticsname', logisticsname, 'logisticsid', logisticsid, 'logistics', logisticsid,
        'agencyprice', printf('%.15g', m), 'count', n || '')) as data
    from (select logisticsname, min(logisticsid) as logisticsid, count(*) as n, total(ifnull(agencyprice, 0) - ifnull(money_receipted, 0)) as m
        from Db_WuLiuOrder where comid = :comid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0 and instr(logisticsname, :kw) > 0
        group by logisticsname order by logisticsname limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
