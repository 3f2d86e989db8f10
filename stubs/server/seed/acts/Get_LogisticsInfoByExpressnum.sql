-- 查看物流: the steps of waybill expressnum of order orderid, from the order's waybills (wuliu_detail) and its state: sent by
-- the shipper with the carrier, then, once taken (5, 7), 客户已提货 by whom; newest first, each with its context and time.
select json_group_array(json_object('context', context, 'time', time)) as data from (
    select ifnull(w.value ->> 'fahuousername', '') || ' 已发货: ' || (d.value ->> 'logisticsname') || ' 运单号 ' || (d.value ->> 'expressnum')
        || ifnull(', ' || (d.value ->> 'checkjian') || '件', '') as context, ifnull(w.value ->> 'senddate', o.senddate) as time
    from Db_XsOrder o, json_each(case when json_valid(o.wuliu_detail) then o.wuliu_detail else '[]' end) w, json_each(w.value -> 'detail') d
    where o.id = cast(:orderid as integer) and o.comid = :comid and d.value ->> 'expressnum' = :expressnum
    union all
    select '客户已提货' || ifnull(' (' || nullif(o.ctakecheckusername, '') || ')', ''), ifnull(o.ctakecheckdate, '') from Db_XsOrder o
    where o.id = cast(:orderid as integer) and o.comid = :comid and o.stateint in ('5', '7')
    order by 2 desc)
