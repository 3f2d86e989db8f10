-- 会计 返利设置: the company's rebate setting of kind ywytype (1 返利, 2 提成): its grouping fvalue and overall percent.
select json_object('fvalue', fvalue, 'percent', percent) as data from Fanli_Setting where comid = :comid and ftype = :ywytype
