-- BOM成分: the company's materials of :ftype (1 原料, 2 辅料, 3 包材, 4 半成品) that a bill of materials (Db_Bom) uses,
-- name holding :keyword; a row opens the goods made with it (Find_BomProductByWLid).
select json_group_array(json_object('id', '' || p.id, 'name', p.name, 'ftype', p.ftype, 'unit1', p.unit1, 'unit3', ifnull(p.unit3, ''),
    'unit4', ifnull(p.unit4, ''), 'productcount', p.count, 'count', p.count)) as data
    from Db_Product p where p.comid = :comid and p.ftype = :ftype and (:keyword in ('', 'null') or p.name like '%' || :keyword || '%')
    and exists (select 1 from Db_Bom m where m.wlid = '' || p.id and m.comid = :comid) order by p.id
