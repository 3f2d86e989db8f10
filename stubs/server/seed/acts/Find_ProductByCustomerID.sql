-- 销售开单: the company's products for a customer. Db_Product's unit1 is the piece, unit4 the case, unit3 the size, count the
-- pieces a case, price1 the piece's price, price2 the case's; cjprice1 is the piece's factory price cgprice1.
-- The customer's last prices (Db_KeHu.detail_price_info) stand as its prices, xsprice1/2, unit and discount (a product it
-- never bought: the product's own prices; a discount kept empty: none, 10);
-- zdate and mol are the order discount and rounding of its last order; state 0 while the product or an edit of it awaits approval.
select json_group_array(json_object('id', cast(p.id as text), 'productid', cast(p.id as text), 'name', p.name,
    'unit1', ifnull(p.unit1, ''), 'unit4', ifnull(p.unit4, ''), 'unit3', ifnull(p.unit3, ''), 'count', ifnull(p.count, '1'),
    'price1', ifnull(json_extract(l.value, '$.xsprice1'), p.price1), 'price2', ifnull(json_extract(l.value, '$.xsprice2'), p.price2),
    'xsprice1', ifnull(json_extract(l.value, '$.xsprice1'), p.price1), 'xsprice2', ifnull(json_extract(l.value, '$.xsprice2'), p.price2),
    'unittype', ifnull(json_extract(l.value, '$.unitype'), '1'), 'cjprice1', ifnull(p.cgprice1, '0'),
    'produtezdata', ifnull(nullif(json_extract(l.value, '$.zdata'), ''), '10'), 'product_xscs', ifnull(json_extract(l.value, '$.count_sell'), '0'),
    'zdate', ifnull(nullif(k.zdata_last, ''), '10'), 'mol', ifnull(k.mol_last, ''), 'categoryid', p.categoryid, 'barcode', '', 'state', case when p.state in ('0', '3') then '0' else ifnull(p.state, '') end)) as data
from Db_Product p join Db_KeHu k on k.customerid = :customerid
left join json_each(case when k.detail_price_info like '[%' then k.detail_price_info else '[]' end) l
    on json_extract(l.value, '$.productid') = cast(p.id as text)
where p.comid = :comid and p.ftype = '0' and p.disable = '0' order by p.id
