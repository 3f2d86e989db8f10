-- 库存盘点's kind tabs (原料, 辅料, 包材, 半成品): the company's kind of product kind :flag (parentid = its row) and its warehouses
-- (seed/store2.sql's Library: id = their place column), name containing :keyword
select json_object('parentid', ifnull((select cast(id as text) from Library where comid = :companyid and parentid = 0 and flag = :flag), ''),
  'detail', json((select json_group_array(json_object('id', columnid, 'name', name, 'flag', flag, 'headuserid', headuserid,
  'headusername', headusername)) from (select * from Library where comid = :companyid and parentid <> 0 and flag = :flag
  and name like '%' || :keyword || '%' order by cast(columnid as integer))))) as data
