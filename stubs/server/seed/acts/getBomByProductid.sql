-- BOM管理: product :productid's piece wage and utility fee a pack, and its bill of materials (Db_Bom): each material's
-- name, unit, spec, ftype (1 原料, 2 辅料, 3 包材, 4 半成品), wlcount = count_xuyong a unit1 of the goods, wlcount2 = a pack.
select json_object('jijiangongzi', ifnull(p.jijiangongzi, ''), 'shuidianfei', ifnull(p.shuidianfei, ''),
    'detail', (select json_group_array(json_object('wlid', m.wlid, 'name', w.name, 'unit1', w.unit1,
        'guige', w.count || w.unit1 || '/' || ifnull(w.unit4, ''), 'ftype', w.ftype, 'wlcount', m.count_xuyong,
        'wlcount2', '' || (cast(m.count_xuyong as real) * cast(ifnull(nullif(p.count, ''), '1') as real))))
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id)) as data
    from Db_Product p where '' || p.id = :productid
