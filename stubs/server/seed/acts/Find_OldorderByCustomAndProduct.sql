-- 销售开单 → a line's 历史价格: customer customid's earlier sales of product productid, newest first (price, count, money, unit)
select json_group_array(json_object('price', p1, 'danjia', p1, 'count', c1, 'money', c1 * p1, 'createdate', createdate, 'unit', unit)) as data
from (select k.p1, k.c1, k.createdate, ifnull(d.unit1, '') as unit from Db_KcBianDong k join Db_Product d on d.id = cast(k.productid as integer)
    where k.customerid = :customid and k.productid = :productid and k.type_dj = '0' and k.state_dj <> '10' order by k.createdate desc limit 30)
