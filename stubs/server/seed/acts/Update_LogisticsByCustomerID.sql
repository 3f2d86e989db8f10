-- 销售开单, 物流: the carrier logisticsid of the customer's delivery address wldzid (its detail_wuliu) and the customer's own
update Db_KeHu set detail_wuliu = (select json_group_array(case when json_extract(a.value, '$.id') || '' = :wldzid
        then json_set(a.value, '$.logisticsid', :logisticsid) else json(a.value) end) from json_each(Db_KeHu.detail_wuliu) a),
    logisticsid = :logisticsid, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where customerid = cast(:customerid as integer) and json_valid(detail_wuliu) and detail_wuliu like '[%'
