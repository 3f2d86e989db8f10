-- 成本管理 生产成本: the company's finished goods with a bill of materials (Db_Bom), name holding :kw, each with its cost a
-- unit1 rolled up over its BOM lines: count_xuyong x the material's purchase price a unit1 (danjia) or its stock cost
-- (junjia: chcost where set, else the purchase price), plus its piece wage and utility fee a pack over the pack's count.
select json_group_array(json_object('id', '' || id, 'name', name, 'guige', guige, 'unit1', unit1, 'categoryname', categoryname,
    'seriesname', seriesname, 'attrname', attrname, 'danjia', '' || round(cg + extra, 4), 'junjia', '' || round(ch + extra, 4))) as data
    from (select p.id, p.name, p.unit3 || 'x' || p.count || p.unit1 || '/' || ifnull(p.unit4, '') as guige, p.unit1,
    ifnull(l.name, '') as categoryname, ifnull(x.name, '') as seriesname, ifnull(s.name, '') as attrname,
    (select sum(cast(m.count_xuyong as real) * cast(ifnull(nullif(w.cgprice1, ''), '0') as real)) from Db_Bom m
        join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id) as cg,
    (select sum(cast(m.count_xuyong as real) * cast(coalesce(nullif(w.chcost, ''), nullif(w.cgprice1, ''), '0') as real)) from Db_Bom m
        join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id) as ch,
    (cast(ifnull(nullif(p.jijiangongzi, ''), '0') as real) + cast(ifnull(nullif(p.shuidianfei, ''), '0') as real))
        / max(cast(p.count as real), 1) as extra
    from Db_Product p left join Db_LeiBie l on l.id = p.categoryid left join Db_XiLie x on x.id = p.seriesid
    left join Db_ShuXing s on s.id = p.attrid
    where p.comid = :comid and p.ftype = '0' and exists (select 1 from Db_Bom m where m.productid = '' || p.id)
    and (:kw in ('', 'null') or p.name like '%' || :kw || '%') order by p.id)
