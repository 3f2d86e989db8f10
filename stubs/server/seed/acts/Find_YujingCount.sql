-- 库存预警's red points: the company's products in use with no warning levels set, by kind (cp 0, bcp 4, yl 1, fl 2, bc 3).
select json_object('cp', cast(count(case ftype when '0' then 1 end) as text), 'bcp', cast(count(case ftype when '4' then 1 end) as text),
  'yl', cast(count(case ftype when '1' then 1 end) as text), 'fl', cast(count(case ftype when '2' then 1 end) as text),
  'bc', cast(count(case ftype when '3' then 1 end) as text)) as data
from StoreAlert where comid = :comid and disable = '0' and isshezhi = '0'
