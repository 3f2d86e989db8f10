-- 会计 → 应收款 (Fragment_Shoukuan type 1) and 出纳's 物流代收应收款: per carrier, the collected-on-delivery money of its
-- waybills not yet handed over (agencyprice less money_receipted), how many waybills, the fee as a percentage of it and the
-- freight per piece, as a list of Entity_Cashier (the carrier's id also as logistics, which its 查看对账单 reads) (kw: in the carrier's name).
-- 出纳's screen asks two lists, each carrier in one: type 1 (已选物流) those not taken off it (Logistics_Hidden), type 2 those taken
-- off it, which still hold the money; 会计's type 0 all of them.
select ifnull(json_group_array(json_object('logisticsname', logisticsname, 'logisticsid', logisticsid, 'logistics', logisticsid, 'agencyprice', rtrim(rtrim(printf('%.2f', agencyprice), '0'), '.'),
        'count', n || '', 'shouxufeipercent', rtrim(rtrim(printf('%.2f', percent), '0'), '.'), 'carryfee_jianjun', rtrim(rtrim(printf('%.2f', jianjun), '0'), '.'))), '[]') as data
    from (select logisticsname, min(logisticsid) as logisticsid, count(*) as n,
            round(sum(ifnull(agencyprice, 0) - ifnull(money_receipted, 0)), 2) as agencyprice,
            round(sum(ifnull(shouxufei, 0)) * 100.0 / sum(ifnull(agencyprice, 0)), 2) as percent,
            round(sum(ifnull(carryfee, 0)) * 1.0 / max(sum(ifnull(checkjian, 0)), 1), 2) as jianjun
        from Db_WuLiuOrder where comid = :companyid and ifnull(money_receipted, 0) + 0 < ifnull(agencyprice, 0) + 0
            and instr(logisticsname, :kw) > 0 and (:type not in ('1', '2')
                or (logisticsid in (select logisticsid from Logistics_Hidden where comid = :companyid)) = (:type = '2'))
        group by logisticsname order by logisticsname)
