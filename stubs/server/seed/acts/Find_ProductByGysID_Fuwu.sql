-- 开单采购 of a service supplier (Activity_KaiDan_FuWu): the services (products of ftype 5) of supplier :gysid, those its
-- productDetail names or its orders held, and :productids (comma-joined) already on the form, at their purchase price cgprice1.
select json_group_array(json_object('id', '' || p.id, 'productid', '' || p.id, 'name', p.name, 'price1', ifnull(nullif(p.cgprice1, ''), '0'),
    'unit1', ifnull(p.unit1, ''), 'unit3', ifnull(p.unit3, ''), 'unit4', ifnull(p.unit4, ''), 'count', ifnull(p.count, '1'))) as data
    from Db_Product p where p.comid = :comid and p.ftype = '5' and (instr(',' || :productids || ',', ',' || p.id || ',') > 0
    or exists (select 1 from Db_Gys g, json_each(case when json_valid(g.productDetail) then g.productDetail else '[]' end) j
        where g.id = cast(:gysid as integer) and g.comid = :comid and json_extract(j.value, '$.productid') = '' || p.id)
    or exists (select 1 from Db_Cgd c where c.comid = :comid and c.gysid = :gysid and instr(',' || c.productids || ',', ',' || p.id || ',') > 0))
