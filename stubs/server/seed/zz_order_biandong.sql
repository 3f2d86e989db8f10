-- The stock movements of the seeded sales orders (ftype 销售开单, any company or state) that have none: named to load after every
-- other seed file (name order), so the orders of all of them get theirs. A Db_KcBianDong row (type_dj 0, the order's state) a
-- line of its detail_array, as seed/acts/Save_OrderBiandong.sql keeps an order stored by the app and seed/ret.sql's of 2803 hold:
-- p1 the piece's price and c1 the pieces sold (a count in cases, "10箱", or a line of unittype 2 priced by the case, as
-- many pieces a case as the product's count), the other kinds none, price_changjia the piece's factory price (cgprice2, as
-- 销售开单 sends it); 编辑订单 builds the order's lines from them.
insert into Db_KcBianDong (comid, customerid, ywyid, id_dj, num_dj, type_dj, state_dj, createdate, updatetime, productid, unittype,
    p1, c1, p2, c2, p3, c3, p4, c4, p5, c5, p6, c6, p7, c7, p8, c8, price_changjia, fanli_percent)
select comid, customerid, ywyid, id, num, '0', stateint, createdate, updatetime, productid, case when bycase then '2' else '1' end,
    printf('%g', price / case when bycase then n else 1 end), cast(c as integer) * case when bycase and unit <> '' then n else 1 end,
    '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', cjprice, '0'
from (select o.comid, o.customerid, o.ywyid, o.id, o.num, o.stateint, o.createdate, o.updatetime, l.value ->> 'productid' as productid,
        d.value ->> 'count' as c, ltrim(d.value ->> 'count', '0123456789.') as unit, cast(d.value ->> 'price' as real) as price,
        max(cast(ifnull(pr.count, 1) as integer), 1) as n, ifnull(pr.cgprice2, '0') as cjprice,
        coalesce(d.value ->> 'unittype', l.value ->> 'unittype') = '2' or ltrim(d.value ->> 'count', '0123456789.') = pr.unit4 and pr.unit4 <> pr.unit1 as bycase
    from Db_XsOrder o, json_each(ifnull(nullif(o.detail_array, ''), '[]')) l, json_each(ifnull(l.value -> 'detail', '[]')) d
    left join Db_Product pr on pr.id = cast(l.value ->> 'productid' as integer)
    where o.ftype = '销售开单' and not exists (select 1 from Db_KcBianDong k where k.id_dj = '' || o.id and k.type_dj = '0'))
