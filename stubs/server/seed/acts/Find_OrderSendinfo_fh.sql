-- 会计 "+" 发货凭证 (Activity_WiuLiu_Kuaiji_FahuoPingZheng): per carrier, its waybills, the money they collect on delivery, the
-- fee as a percentage of it and the freight per piece, as Entity_Cashier rows (kw: in the carrier's name), page maxid of fcount.
select ifnull(json_group_array(json_object('logisticsname', logisticsname, 'logisticsid', logisticsid,
        'agencyprice', rtrim(rtrim(printf('%.2f', agencyprice), '0'), '.'), 'count', n || '',
        'shouxufeipercent', rtrim(rtrim(printf('%.2f', percent), '0'), '.'), 'carryfee_jianjun', rtrim(rtrim(printf('%.2f', jianjun), '0'), '.'))), '[]') as data
    from (select logisticsname, min(logisticsid) as logisticsid, count(*) as n, sum(ifnull(agencyprice, 0)) as agencyprice,
            ifnull(sum(ifnull(shouxufei, 0)) * 100.0 / nullif(sum(ifnull(agencyprice, 0)), 0), 0) as percent,
            sum(ifnull(carryfee, 0)) * 1.0 / max(sum(ifnull(checkjian, 0)), 1) as jianjun
        from Db_WuLiuOrder where comid = :comid and ifnull(logisticsname, '') <> '' and instr(logisticsname, :kw) > 0
        group by logisticsname order by logisticsname
        limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
