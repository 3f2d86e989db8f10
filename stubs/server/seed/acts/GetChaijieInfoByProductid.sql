-- 拆解's BOM: the materials product :productid of company :comid is made of, a unit1 of it (wlcount), with each material's
-- pack (wlproductcount), kind (ftype: 1 原料, 2 辅料, 3 包材, 4 半成品) and spec.
select json_group_array(json_object('wlid', '' || w.id, 'name', w.name, 'unit1', w.unit1, 'unit4', w.unit4, 'wlproductcount', w.count,
    'wlcount', m.count_xuyong, 'ftype', w.ftype, 'guige', w.unit3 || 'x' || w.count || w.unit1 || '/' || w.unit4)) as data
    from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = :productid and m.comid = :comid
