-- 客户信息模板: the company's field templates, shown (ishide 0) or hidden (1)
select json_group_array(json_object('id', '' || id, 'keyid', '' || id, 'keyname', keyname, 'keytype', keytype, 'keyvalue', ifnull(keyvalue, ''),
    'isempty', ifnull(isempty, ''), 'content', '')) as data
from (select * from Customer_Tem where comid = :comid and ishide = coalesce(nullif(:ishide, ''), '0') order by id)
