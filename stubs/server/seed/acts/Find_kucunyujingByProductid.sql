-- 库存预警设置's product: its row of StoreAlert with the outflow since it was created (rijun2 a day, rijun in whole units),
-- the purchase ceiling (maximum less free stock) and today
select json_array(json_object('id', cast(id as text), 'productid', cast(id as text), 'name', name, 'count', count, 'unit1', unit1,
  'unit3', unit3, 'unit4', unit4, 'state', state, 'kuncun', realcount || unit1, 'realcount', cast(realcount as text), 'rijun2', rijun2,
  'rijun', cast(round(rijun2 * 1.0 / count, 2) as text), 'mincreatedate', date(createdate), 'nowdate', datetime('now', 'localtime'),
  'rijuncount', cast(rijun2 * (julianday(date('now', 'localtime')) - julianday(date(createdate)) + 1) as text),
  'cgsx', CASE WHEN maxcount = '未设置' THEN '未设置' ELSE cast(maxcount - realcount as text) END,
  'mincount', mincount, 'maxcount', maxcount, 'mindays', mindays, 'maxdays', maxdays, 'minflag', minflag, 'maxflag', maxflag, 'isshezhi', isshezhi)) as data
from StoreAlert where comid = :comid and id = :productid
