-- 销售开单: the customer's delivery addresses (Db_KeHu.detail_wuliu) with the regions' names
select json_group_array(json_object('wldzid', json_extract(a.value, '$.id'), 'logisticsid', ifnull(json_extract(a.value, '$.logisticsid'), ''),
    'logisticsname', ifnull(w.logisticsName, ''), 'takeuser', json_extract(a.value, '$.takeuser'), 'takephone', json_extract(a.value, '$.takephone'),
    'province', json_extract(a.value, '$.province'), 'city', json_extract(a.value, '$.city'), 'area', json_extract(a.value, '$.area'),
    'provincename', ifnull(p.name, ''), 'cityname', ifnull(c.name, ''), 'areaname', ifnull(r.name, ''), 'postsite', json_extract(a.value, '$.postsite'))) as data
from Db_KeHu k join json_each(case when k.detail_wuliu like '[%' then k.detail_wuliu else '[]' end) a
left join Db_WuLiu w on w.id = json_extract(a.value, '$.logisticsid') left join Db_City p on p.id = json_extract(a.value, '$.province')
left join Db_City c on c.id = json_extract(a.value, '$.city') left join Db_City r on r.id = json_extract(a.value, '$.area')
where k.customerid = :customertid
