-- customer customerid as the legacy customer form (Activity_Client_BianJi) reads it: phones, contacts, logistics addresses
-- (with their region and carrier names); no custom template fields are kept
select json_object('name', k.customername, 'addresskeyid', '', 'bak', coalesce(k.bak, ''), 'companyname', coalesce(k.companyname, ''),
    'lng', coalesce(k.lng, ''), 'lat', coalesce(k.lat, ''), 'imgs', coalesce(k.imgs, ''), 'address', coalesce(k.address, ''),
    'sex', coalesce(k.sex, ''), 'mobile', coalesce(k.mobile, ''), 'addressishide', '0', 'temcontentlist', '[]',
    'contactlist', coalesce(nullif(k.contacts_detail, ''), '[]'),
    'addressdetatil', (select json_group_array(json_object('province', json_extract(w.value, '$.province'),
        'city', json_extract(w.value, '$.city'), 'area', json_extract(w.value, '$.area'),
        'postsite', json_extract(w.value, '$.postsite'), 'takeuser', json_extract(w.value, '$.takeuser'),
        'takephone', json_extract(w.value, '$.takephone'), 'logisticsid', json_extract(w.value, '$.logisticsid'),
        'provincename', (select name from Db_City where id = cast(json_extract(w.value, '$.province') as integer)),
        'cityname', (select name from Db_City where id = cast(json_extract(w.value, '$.city') as integer)),
        'areaname', (select name from Db_City where id = cast(json_extract(w.value, '$.area') as integer)),
        'logisticsname', (select logisticsName from Db_WuLiu where id = cast(json_extract(w.value, '$.logisticsid') as integer))))
        from json_each(coalesce(nullif(k.detail_wuliu, ''), '[]')) w)) as data
from Db_KeHu k where k.customerid = cast(:customerid as integer) and k.comid = :comid
