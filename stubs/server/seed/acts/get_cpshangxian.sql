-- 生产开单's limit for product :productid: the goods its bill of materials lets the materials in stock (L1) make, in
-- unit1 (shangxian1) and whole packs (shangxian2), each with its unit; no bill of materials: no limit ("").
select json_array(json_object('shangxian1', case when n is null then '' else n || unit1 end,
    'shangxian2', case when n is null then '' else (n / max(cast(count as integer), 1)) || ifnull(unit4, '') end)) as data
    from (select p.unit1, p.unit4, p.count, (select cast(min(cast(ifnull(nullif(w.L1, ''), '0') as real) / cast(m.count_xuyong as real)) as integer)
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and cast(m.count_xuyong as real) > 0) as n
    from Db_Product p where '' || p.id = :productid and p.comid = :comid)
