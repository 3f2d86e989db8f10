-- The sums above a carrier's 代收应收款对账单 (type 3, tyid the carrier): all its waybills ever, the money they collected on delivery
-- (money_all) with the carrier's fees on it (money_sxf, and their share money_sxfbl), their freight (carryfee_all) and pieces
-- (jianshu_all) and the freight a piece. Other types keep no sums here: as an act the stand-in doesn't keep ({"detail":[]}).
select case when :type = '3' then json_object(
        'money_all', rtrim(rtrim(printf('%.2f', total(case when agencyprice + 0 > 0 then agencyprice end)), '0'), '.'),
        'money_sxf', rtrim(rtrim(printf('%.2f', total(case when agencyprice + 0 > 0 then shouxufei end)), '0'), '.'),
        'money_sxfbl', printf('%.2f%%', 100 * total(case when agencyprice + 0 > 0 then shouxufei end)
            / max(total(case when agencyprice + 0 > 0 then agencyprice end), 1)),
        'carryfee_all', rtrim(rtrim(printf('%.2f', total(carryfee)), '0'), '.'),
        'jianshu_all', '' || cast(total(checkjian) as integer),
        'carryfee_jianjun', rtrim(rtrim(printf('%.2f', total(carryfee) / max(total(checkjian), 1)), '0'), '.'))
    else '{"detail":[]}' end as data
from Db_WuLiuOrder where comid = :comid and logisticsid = :tyid
