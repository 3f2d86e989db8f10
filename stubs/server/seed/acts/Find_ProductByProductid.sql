-- 缺货 / 预警 开单: the goods :productid (comma-joined ids) of company :comid at their purchase prices (price1 a unit1, price2 a pack)
-- and piece wages (jijiangongzi a unit1, jijiangongzi2 a pack), counted in packs (unittype 2), none chosen; shangxian1/2: what
-- the materials in stock allow over the BOM (as get_cpshangxian; none without a BOM).
select json_group_array(json_object('id', '' || id, 'name', name, 'count', count, 'unit1', unit1, 'unit3', unit3,
    'unit4', ifnull(unit4, ''), 'price1', ifnull(nullif(cgprice1, ''), '0'), 'price2', ifnull(nullif(cgprice2, ''), '0'),
    'jijiangongzi', '' || round(cast(ifnull(nullif(jijiangongzi, ''), '0') as real) / max(cast(count as real), 1), 4),
    'jijiangongzi2', ifnull(nullif(jijiangongzi, ''), '0'), 'bomstate', ifnull(bomstate, '0'), 'unittype', '2', 'selectCount', '0',
    'shangxian1', case when n is null then '' else n || unit1 end,
    'shangxian2', case when n is null then '' else (n / max(cast(count as integer), 1)) || ifnull(unit4, '') end)) as data
    from (select p.*, (select cast(min(cast(ifnull(nullif(w.L1, ''), '0') as real) / cast(m.count_xuyong as real)) as integer)
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and cast(m.count_xuyong as real) > 0) as n
    from Db_Product p where p.comid = :comid and instr(',' || :productid || ',', ',' || p.id || ',') > 0 order by p.id)
