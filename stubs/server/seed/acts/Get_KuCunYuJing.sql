-- 库存预警设置: the product's levels as set (flags 1 by hand, 2 computed) and its days; "" where none
select json_object('id', ifnull(cast(w.id as text), ''), 'mincount', ifnull(w.mincount, ''), 'maxcount', ifnull(w.maxcount, ''),
  'minflag', ifnull(w.minflag, ''), 'maxflag', ifnull(w.maxflag, ''), 'mindays', ifnull(p.mindays, ''), 'maxdays', ifnull(p.maxdays, '')) as data
from Db_Product p left join KuCunYuJing w on w.productid = p.id and w.comid = p.comid where p.comid = :comid and p.id = :productid
