-- 生产物料: the materials the goods of :productid (productid_count in unit1, comma-joined) need over their BOM lines, each
-- with its spec and the count needed in its unit1. 物料缺货 / 预警 开单 sends bare ids (no count): those materials themselves,
-- at their purchase prices (price1 a unit1, price2 a pack), counted in packs (unittype 2), none chosen.
select json_group_array(json(o)) as data from (
    select json_object('id', '' || w.id, 'productid', '' || w.id, 'name', w.name,
        'guige', w.unit3 || 'x' || w.count || w.unit1 || '/' || w.unit4, 'count', printf('%g', n.need), 'unit', w.unit1) as o, w.id as k
    from (select m.wlid, sum(cast(m.count_xuyong as real) * cast(json_extract(j.value, '$[1]') as real)) as need
        from json_each(json('[[' || replace(replace(:productid, ',', '],['), '_', ',') || ']]')) j
        join Db_Bom m on m.productid = '' || json_extract(j.value, '$[0]') and m.comid = :comid
        where json_extract(j.value, '$[1]') is not null group by m.wlid) n
    join Db_Product w on '' || w.id = n.wlid
    union all
    select json_object('id', '' || id, 'name', name, 'count', count, 'unit1', unit1, 'unit3', unit3, 'unit4', ifnull(unit4, ''),
        'price1', ifnull(nullif(cgprice1, ''), '0'), 'price2', ifnull(nullif(cgprice2, ''), '0'), 'unittype', '2', 'selectCount', '0',
        'shangxian1', '', 'shangxian2', '') as o, id as k
    from Db_Product where comid = :comid and instr(',' || :productid || ',', ',' || id || ',') > 0
    order by k)
