-- 销售开单 → 更多: the company's saved receivers (type 1), stations (2) and phones (3); type -1: all
select json_group_array(json_object('id', id || '', 'type', type, 'shrname', case type when '1' then content else '' end,
    'wldzstr', case type when '2' then content else '' end, 'shrphone', case type when '3' then content else '' end,
    'province', ifnull(province, ''), 'city', ifnull(city, ''), 'area', ifnull(area, ''), 'postsite', ifnull(postsite, ''))) as data
from (select * from ShouhuoInfo where comid = :comid and (:type in ('', '-1') or type = :type) order by id)
