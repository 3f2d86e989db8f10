-- 订单产品's 促销试用品规则 of the product (Cuxiao_Guize of its category, series or attribute, or its own, leitype 4), type 1 for the customer, 0 for the
-- salesman; isshouci 1 where the customer (salesman) has had the product as often as xiaoshoucishu allows.
select json_group_array(json_object('type', g.type, 'isable', ifnull(g.isable, ''), 'jineshangxian', ifnull(g.jineshangxian, '0'),
    'shuliangshangxian', ifnull(g.shuliangshangxian, '0'), 'xiaoshoucishu', ifnull(g.xiaoshoucishu, '0'),
    'isshouci', case when cast(ifnull(g.xiaoshoucishu, '0') as integer) > 0 and (select count(distinct k.id_dj) from Db_KcBianDong k
        where k.comid = g.comid and k.type_dj = '0' and k.productid = :productid and k.c1 + 0 > 0
        and (case g.type when '1' then k.customerid = :customerid else k.ywyid = :userid end)) >= cast(g.xiaoshoucishu as integer)
        then '1' else '0' end)) as data
from Cuxiao_Guize g join Db_Product p on p.comid = g.comid
    and g.leiid = case g.leitype when '1' then p.categoryid when '2' then p.seriesid when '4' then '' || p.id else p.attrid end
where g.comid = :comid and p.id = cast(:productid as integer)
