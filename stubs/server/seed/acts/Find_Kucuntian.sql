-- 自动库存天数设置: the company's automatic stock days by product kind (seed/depot.sql's Kucun_Setting)
select json(ifnull(json_group_array(json_object('ftype', ftype, 'mindays', mindays, 'maxdays', maxdays)), '[]')) as data
from (select * from Kucun_Setting where comid = :comid order by id)
