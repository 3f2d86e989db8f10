-- 车间货属 交库 (拆解): goods :huishouid awaiting it (state 1) are taken apart; :detail = each material's
-- wlid_count to recover_count recovered, comma-joined. The goods are 已交库 (2) with what each material gave back, and the
-- recovered materials join the workshop's 余料物料.
insert into Cjzr_Yuliao (comid, productid, count) select :comid, wlid, '0' from (select distinct '' || json_extract(j.value, '$[0]') as wlid
    from json_each(json('[[' || replace(replace(:detail, ',', '],['), '_', ',') || ']]')) j) d
    where d.wlid <> '' and exists (select 1 from Cjzr_Huishou where '' || id = :huishouid and comid = :comid and state = '1')
    and not exists (select 1 from Cjzr_Yuliao y where y.comid = :comid and y.productid = d.wlid);
update Cjzr_Yuliao set count = printf('%g', cast(count as real) + (select sum(json_extract(j.value, '$[2]'))
    from json_each(json('[[' || replace(replace(:detail, ',', '],['), '_', ',') || ']]')) j where '' || json_extract(j.value, '$[0]') = Cjzr_Yuliao.productid))
    where comid = :comid and productid in (select '' || json_extract(j.value, '$[0]') from json_each(json('[[' || replace(replace(:detail, ',', '],['), '_', ',') || ']]')) j)
    and exists (select 1 from Cjzr_Huishou where '' || id = :huishouid and comid = :comid and state = '1');
update Cjzr_Huishou set state = '2', huishoudetail = (select json_group_array(json_object('name', w.name,
    'khscountstr', json_extract(j.value, '$[1]') || w.unit1, 'scountstr', json_extract(j.value, '$[2]') || w.unit1))
    from json_each(json('[[' || replace(replace(:detail, ',', '],['), '_', ',') || ']]')) j join Db_Product w on '' || w.id = '' || json_extract(j.value, '$[0]'))
    where '' || id = :huishouid and comid = :comid and state = '1'
