-- The company's finished goods (Db_Product ftype 0) with a bill of materials (Db_Bom) for :bom 1, without one for 2, name
-- holding :keyword, page :maxid of :fcount; ylcount / flcount / bccount / bcount = its materials of ftype 1 原料, 2 辅料,
-- 3 包材, 4 半成品; state = bomstate (1: BOM awaiting approval). :guige (计件工资's spec, unit3 x count unit1 / unit4) narrows them;
-- jijiangongzi2 / shuidianfei2 = the piece wage / utility fee a pack, jijiangongzi / shuidianfei the same a unit1.
select json_group_array(json_object('id', id, 'name', name, 'count', count, 'unit1', unit1, 'unit3', unit3, 'unit4', unit4,
    'ftype', ftype, 'state', state, 'jijiangongzi2', jj, 'shuidianfei2', sd, 'red', '0',
    'jijiangongzi', printf('%g', cast(jj as real) / max(cast(count as real), 1)), 'shuidianfei', printf('%g', cast(sd as real) / max(cast(count as real), 1)), 'ylcount', '' || yl, 'flcount', '' || fl, 'bccount', '' || bc, 'bcount', '' || b)) as data
    from (select '' || p.id as id, p.name, p.count, p.unit1, p.unit3, ifnull(p.unit4, '') as unit4, p.ftype, ifnull(p.bomstate, '0') as state,
    ifnull(nullif(p.jijiangongzi, ''), '0') as jj, ifnull(nullif(p.shuidianfei, ''), '0') as sd,
    (select count(*) from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and w.ftype = '1') as yl,
    (select count(*) from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and w.ftype = '2') as fl,
    (select count(*) from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and w.ftype = '3') as bc,
    (select count(*) from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and w.ftype = '4') as b
    from Db_Product p where p.comid = :comid and p.ftype = '0' and p.name like '%' || :keyword || '%'
    and (:guige in ('', 'null') or ifnull(p.unit3, '') || 'x' || p.count || p.unit1 || '/' || ifnull(p.unit4, '') = :guige)
    and (:bom not in ('1', '2') or exists (select 1 from Db_Bom m where m.productid = '' || p.id) = (:bom = '1')) order by p.id
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
