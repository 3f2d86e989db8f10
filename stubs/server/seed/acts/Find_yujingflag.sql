-- 预警条件设置: which level counts by product kind, as mindays (minimum) and maxdays (maximum): 1 手动, 2 自动, 3 lower, 4 higher
select json(ifnull(json_group_array(json_object('ftype', ftype, 'mindays', minflag, 'maxdays', maxflag)), '[]')) as data
from (select * from Kucun_Setting where comid = :comid order by id)
