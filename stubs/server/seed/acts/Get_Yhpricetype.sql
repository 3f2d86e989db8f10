-- The price levels a salesman may be given (编辑资料's 优惠类型): levels 1-5 that some product of company comid prices (yhpriceN).
with l(n, name) as (values (1, '一级优惠'), (2, '二级优惠'), (3, '三级优惠'), (4, '四级优惠'), (5, '五级优惠'))
select json_group_array(json_object('typeid', n || '', 'typename', name)) as data from l
    where exists (select 1 from Db_Product where comid = :comid and ifnull(case n when 1 then yhprice1 when 2 then yhprice2
            when 3 then yhprice3 when 4 then yhprice4 else yhprice5 end, '') not in ('', '0'))
