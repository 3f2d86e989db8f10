-- 生产物料: the materials the goods of :productid (productid_count in unit1, comma-joined) need over their BOM lines, each
-- with its spec and the count needed in its unit1.
select json_group_array(json_object('id', '' || w.id, 'productid', '' || w.id, 'name', w.name,
    'guige', w.unit3 || 'x' || w.count || w.unit1 || '/' || w.unit4, 'count', printf('%g', n.need), 'unit', w.unit1)) as data
    from (select m.wlid, sum(cast(m.count_xuyong as real) * cast(json_extract(j.value, '$[1]') as real)) as need
        from json_each(json('[[' || replace(replace(:productid, ',', '],['), '_', ',') || ']]')) j
        join Db_Bom m on m.productid = '' || json_extract(j.value, '$[0]') and m.comid = :comid group by m.wlid) n
    join Db_Product w on '' || w.id = n.wlid order by w.id
