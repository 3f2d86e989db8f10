-- 生产成本 of goods :productid for one pack (tcount: its count in unit1), rolled up over its bill of materials: each
-- material's use (count_xuyong a unit1 x the pack) at its purchase price (money), plus the piece wage and the utility fee;
-- jianjia / danjia at purchase prices a pack / a unit1, jjunjia / junjia at stock costs (chcost, else the purchase price).
select json_object('guige', guige, 'unit1', unit1, 'unit4', unit4, 'tcount', '' || n, 'shuidianfei', '' || sd, 'jijiangongzi', '' || jj,
    'allmoney', '' || round(cg + sd + jj, 4), 'jianjia', '' || round(cg + sd + jj, 4), 'jjunjia', '' || round(ch + sd + jj, 4),
    'danjia', '' || round((cg + sd + jj) / n, 4), 'junjia', '' || round((ch + sd + jj) / n, 4), 'createdate', '', 'jiaokuren', '',
    'rukuren', '', 'detail', json(detail)) as data
    from (select ifnull(p.unit3, '') || 'x' || p.count || p.unit1 || '/' || ifnull(p.unit4, '') as guige, p.unit1, ifnull(p.unit4, '') as unit4,
    max(cast(p.count as real), 1) as n, cast(ifnull(nullif(p.shuidianfei, ''), '0') as real) as sd,
    cast(ifnull(nullif(p.jijiangongzi, ''), '0') as real) as jj,
    ifnull((select sum(cast(m.count_xuyong as real) * max(cast(p.count as real), 1) * cast(ifnull(nullif(w.cgprice1, ''), '0') as real))
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id), 0) as cg,
    ifnull((select sum(cast(m.count_xuyong as real) * max(cast(p.count as real), 1) * cast(coalesce(nullif(w.chcost, ''), nullif(w.cgprice1, ''), '0') as real))
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id), 0) as ch,
    (select json_group_array(json_object('wlname', w.name, 'guige', w.count || w.unit1 || '/' || ifnull(w.unit4, ''), 'unit1', w.unit1,
        'count', '' || round(cast(m.count_xuyong as real) * max(cast(p.count as real), 1), 4), 'cgprice1', w.cgprice1, 'scount', '0',
        'shunhaolv', '0', 'money', '' || round(cast(m.count_xuyong as real) * max(cast(p.count as real), 1) * cast(ifnull(nullif(w.cgprice1, ''), '0') as real), 2)))
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id) as detail
    from Db_Product p where '' || p.id = :productid and p.comid = :comid)
