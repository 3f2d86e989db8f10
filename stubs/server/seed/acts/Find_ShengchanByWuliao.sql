-- 物料出库's 明细 (and 拆解's) of material :wlid: the production plans awaiting their materials (Db_Cgd ftype 3, scstate 0) that
-- need it, each with its number and the count of the material its products' lines need, oldest first.
select json_group_array(json_object('id', '' || id, 'num', num, 'count', printf('%g', n))) as data from (
    select c.id, c.num, total(cast(json_extract(m.value, '$.count') as real)) as n
    from Db_Cgd c, json_each(case when json_valid(c.productDetail) then c.productDetail else '[]' end) g,
    json_each(case when json_valid(json_extract(g.value, '$.detail')) then json_extract(g.value, '$.detail') else '[]' end) m
    where c.comid = :comid and c.ftype = '3' and c.scstate = '0' and '' || json_extract(m.value, '$.wlid') = :wlid
    group by c.id order by c.id)
