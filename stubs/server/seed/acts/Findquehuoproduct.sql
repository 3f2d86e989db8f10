-- 缺货 goods (查看已预警物料, 采购入库's 缺货 tab): the company's goods in use short for their orders (Db_Product.count_qh above 0), with
-- free stock (seed/store.sql's StoreAlert), the count awaiting stock-in (count_djrk) and the purchase cap; name containing :kw,
-- 15 (fcount) a page (maxid). type (whose shortage list) is not applied.
select json(ifnull(json_group_array(json_object('id', cast(a.id as text), 'productid', cast(a.id as text), 'name', a.name,
  'guige', a.unit3 || 'x' || a.count || a.unit1 || '/' || a.unit4, 'unit1', a.unit1, 'count', a.realcount, 'realcount', a.realcount,
  'quehuocountstr', p.count_qh || a.unit1, 'cgcount', ifnull(nullif(p.count_djrk, ''), '0'),
  'shangxianstr', ifnull(nullif(p.shuliangshangxian0, ''), '无'))), '[]')) as data
from (select * from StoreAlert where comid = :comid and ftype = '0' and disable = '0' and name like '%' || :kw || '%') a
join Db_Product p on p.id = a.id where cast(ifnull(nullif(p.count_qh, ''), '0') as real) > 0
order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)
