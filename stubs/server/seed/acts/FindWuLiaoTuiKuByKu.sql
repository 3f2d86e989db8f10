-- 仓管 → 入库 → 物料退库: the materials the workshop sent back (WuliaoTuiku) in :state (0 待入库, 1 已入库; 100 or none: all),
-- name holding :kw, newest first, page :maxid of :fcount, with the material's kind (ftype), units and who sent it when.
select json_group_array(json_object('id', '' || t.id, 'productid', t.productid, 'name', p.name, 'ftype', p.ftype, 'count', t.count,
    'countstr', t.count || p.unit1, 'unit1', p.unit1, 'unit3', ifnull(p.unit3, ''), 'unit4', ifnull(p.unit4, ''), 'productcount', p.count,
    'state', case t.state when '0' then '待入库' else '已入库' end, 'createname', t.createname, 'createdate', t.createdate)) as data
    from (select t.* from WuliaoTuiku t join Db_Product p on '' || p.id = t.productid where t.comid = :comid
    and (:state in ('', '100', 'null') or t.state = :state) and (:kw in ('', 'null') or p.name like '%' || :kw || '%')
    order by t.id desc limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)) t
    join Db_Product p on '' || p.id = t.productid
