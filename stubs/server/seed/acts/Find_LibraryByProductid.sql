-- A place to put a product: the company's warehouses (Library, id = their place column) of the product's kind (Db_Product.ftype =
-- Library.flag; parentid = the kind's row).
select json_object('parentid', ifnull(cast(k.id as text), ''), 'parentname', ifnull(k.name, ''),
  'detail', json((select json_group_array(json_object('id', columnid, 'name', name, 'parentid', cast(parentid as text), 'parentname', k.name))
  from (select * from Library where comid = :comid and parentid = k.id order by cast(columnid as integer))))) as data
from Db_Product p left join Library k on k.comid = p.comid and k.parentid = 0 and k.flag = p.ftype
where '' || p.id = :productid and p.comid = :comid
