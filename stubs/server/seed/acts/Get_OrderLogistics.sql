-- An order's waybills (its wuliu_detail): who shipped it when, with which carrier, waybill number, pieces and freight
select json_group_array(json_object('createdate', ifnull(w.value ->> 'senddate', ''), 'createusername', ifnull(w.value ->> 'fahuousername', ''),
    'content', ifnull(d.value ->> 'logisticsname', '') || ' 运单号 ' || ifnull(d.value ->> 'expressnum', '') || ' ' || ifnull(d.value ->> 'checkjian', '0')
        || '件 运费' || ifnull(d.value ->> 'carryfee', '0') || '元', 'allcount', '1')) as data
from Db_XsOrder o, json_each(case when json_valid(o.wuliu_detail) then o.wuliu_detail else '[]' end) w, json_each(w.value -> 'detail') d
where o.id = cast(:orderid as integer) and o.comid = :comid
