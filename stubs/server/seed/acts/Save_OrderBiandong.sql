-- The stock movements of the order just added (by Save_Order02 or Gen B saveOrderBill, which run this after it), or of the order
-- :id that Gen B editOrder2 changed (its old movements give way to the edit's), as seed/ret.sql's
-- of order 2803: a Db_KcBianDong row (type_dj 0, the order's state) a line of detail_biandong, productid_unittype_p1_c1_…_p8_c8_
-- factoryprice_rebate (counts in pieces: 1 sold, 2 damage made good, 3 discounted, 4-8 gifts and promotions), which 编辑订单 reads back.
delete from Db_KcBianDong where type_dj = '0' and id_dj = :id and :id <> '' and :detail_biandong <> '';
insert into Db_KcBianDong (comid, customerid, ywyid, id_dj, num_dj, type_dj, state_dj, createdate, updatetime, productid, unittype,
    p1, c1, p2, c2, p3, c3, p4, c4, p5, c5, p6, c6, p7, c7, p8, c8, price_changjia, fanli_percent)
select o.comid, o.customerid, o.ywyid, o.id, o.num, '0', o.stateint, o.createdate, o.updatetime, l.value ->> 0, l.value ->> 1,
    l.value ->> 2, l.value ->> 3, l.value ->> 4, l.value ->> 5, l.value ->> 6, l.value ->> 7, l.value ->> 8, l.value ->> 9, l.value ->> 10,
    l.value ->> 11, l.value ->> 12, l.value ->> 13, l.value ->> 14, l.value ->> 15, l.value ->> 16, l.value ->> 17, l.value ->> 18, l.value ->> 19
from Db_XsOrder o, json_each('[["' || replace(replace(:detail_biandong, ',', '"],["'), '_', '","') || '"]]') l
where o.id = coalesce(nullif(:id, ''), (select max(id) from Db_XsOrder)) and :detail_biandong <> ''
