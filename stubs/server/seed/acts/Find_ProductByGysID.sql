-- 开单采购's products of supplier :gysid: those its purchase orders held, and :productids (comma-joined) already on the form,
-- at their purchase prices (cgprice1 a unit1, cgprice2 a unit4 of count unit1); caigoucishu = its orders holding the product.
select json_group_array(json_object('id', '' || p.id, 'productid', '' || p.id, 'name', p.name, 'price1', ifnull(p.cgprice1, '0'),
    'price2', ifnull(p.cgprice2, '0'), 'unit1', ifnull(p.unit1, ''), 'unit3', ifnull(p.unit3, ''), 'unit4', ifnull(p.unit4, ''),
    'count', ifnull(p.count, '0'), 'cgshangxian1', '', 'cgshangxian2', '',
    'caigoucishu', '' || (select count(*) from Db_Cgd c where c.comid = :comid and c.gysid = :gysid and instr(',' || c.productids || ',', ',' || p.id || ',') > 0))) as data
    from Db_Product p where p.comid = :comid and (instr(',' || :productids || ',', ',' || p.id || ',') > 0
    or exists (select 1 from Db_Cgd c where c.comid = :comid and c.gysid = :gysid and instr(',' || c.productids || ',', ',' || p.id || ',') > 0))
