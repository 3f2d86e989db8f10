-- 库存预警's kinds (state = ftype 1..4): the company's products of that kind in use, name containing kw, 15 (fcount) a
-- page (maxid), with free stock, daily outflow and levels (seed/store.sql's view StoreAlert)
select json(ifnull(json_group_array(json_object('id', cast(id as text), 'productid', cast(id as text), 'name', name, 'count', count,
  'unit1', unit1, 'unit3', unit3, 'unit4', unit4, 'state', state, 'kuncun', realcount || unit1, 'rijun', rijun2 || unit1,
  'mincount', mincount, 'maxcount', maxcount, 'mindays', mindays, 'maxdays', maxdays, 'minflag', minflag, 'maxflag', maxflag, 'isshezhi', isshezhi)), '[]')) as data
from (select * from StoreAlert where comid = :comid and ftype = :state and disable = '0' and name like '%' || :kw || '%'
  order by id limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
