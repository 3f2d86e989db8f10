-- 客户退货入账 (Activity_ClientRuZhang): the return's lines (name, count, unit: the case when unittype is 2), its return freight
-- (carryfee, Db_XsOrder.estimate_carryfee) and shipping freight (fahuomoney, money_chengdan0).
select json_object('detail', (select json_group_array(json_object('name', json_extract(l.value, '$.productname'),
        'count', json_extract(l.value, '$.ordercount'),
        'unit', case json_extract(l.value, '$.unittype') when '2' then json_extract(l.value, '$.unit4') else json_extract(l.value, '$.unit1') end))
        from json_each(case when o.detail_array like '[%' then o.detail_array else '[]' end) l),
    'carryfee', ifnull(o.estimate_carryfee, '0'), 'fahuomoney', ifnull(o.money_chengdan0, '0')) as data
from Db_XsOrder o where o.id = :orderid and o.comid = :comid
