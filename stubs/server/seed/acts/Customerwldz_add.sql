-- 修改物流 → 新增地址: a delivery address (wuliudetail province_city_area_postsite_takeuser_takephone_logisticsid) added to the
-- customer's detail_wuliu with the next id
update Db_KeHu set detail_wuliu = json_insert(case when json_valid(detail_wuliu) and detail_wuliu like '[%' then detail_wuliu else '[]' end, '$[#]',
        json_object('id', (select ifnull(max(cast(json_extract(a.value, '$.id') as integer)), 0) + 1 from json_each(case when json_valid(detail_wuliu)
            and detail_wuliu like '[%' then detail_wuliu else '[]' end) a) || '', 'customerid', :customerid,
            'province', w ->> 0, 'city', w ->> 1, 'area', w ->> 2, 'postsite', w ->> 3, 'takeuser', w ->> 4, 'takephone', w ->> 5, 'logisticsid', w ->> 6)),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    from (select '["' || replace(replace(:wuliudetail, '"', ''), '_', '","') || '"]' as w)
    where customerid = cast(:customerid as integer) and comid = :comid
