-- BOM管理's 规格 (Activity_Bom_GuiGeForTiaojian): the specs of the company's goods (unit3 x count unit1 / unit4), those with a BOM
-- (:bom 1) or without (2) or all, spec number holding :kw; unit = the spec as the goods show it.
select json_group_array(json_object('unit', g, 'unit3', unit3, 'count', count, 'unit1', unit1, 'unit4', unit4)) as data
    from (select distinct ifnull(unit3, '') || 'x' || ifnull(count, '') || ifnull(unit1, '') || '/' || ifnull(unit4, '') as g, ifnull(unit3, '') as unit3, ifnull(count, '') as count, ifnull(unit1, '') as unit1, ifnull(unit4, '') as unit4
    from Db_Product p where comid = :comid and ftype = '0' and disable = '0' and (:kw in ('', 'null') or ifnull(unit3, '') like '%' || :kw || '%')
    and (:bom not in ('1', '2') or (exists (select 1 from Db_Bom m where m.productid = '' || p.id)) = (:bom = '1')) order by g)
