-- 采购's goods under their stock warning, as the client's own cache reads them (GeenDao_ProductUtils.getProductByQhOrYj):
-- products of kind :type (0 成品, purchasing's ask: those handed to production, issc 1 by Change_YujingToSc, left out) whose free stock (seed/store.sql's view StoreAlert) is below mindays x rijun_chuku (mincount),
-- name holding :kw, page :maxid of :fcount; quehuocount = what is missing to it, cgcount = what awaits stock-in (count_djrk);
-- keyongdays = the whole days the free stock lasts at rijun_chuku a day (-- with none), shangxianstr = the purchase cap (shuliangshangxian0, in unit1).
select json_group_array(json_object('id', '' || id, 'name', name, 'unit1', unit1, 'guige', guige, 'count', stock,
    'realcount', '' || realcount, 'mincount', printf('%g', mincount), 'quehuocount', printf('%g', mincount - realcount), 'cgcount', cgcount,
    'keyongdays', case when rijun > 0 then printf('%d', realcount / rijun) else '--' end, 'shangxianstr', ifnull(nullif(cap, '') || unit1, '未设置'))) as data
    from (select a.id, a.name, a.unit1, ifnull(a.unit3, '') || 'x' || a.count || a.unit1 || '/' || ifnull(a.unit4, '') as guige, a.realcount,
    cast(ifnull(nullif(p.mindays, ''), '0') as real) * cast(ifnull(nullif(p.rijun_chuku, ''), '0') as real) as mincount,
    ifnull(nullif(p.L1, ''), '0') as stock, ifnull(nullif(p.count_djrk, ''), '0') as cgcount,
    cast(ifnull(nullif(p.rijun_chuku, ''), '0') as real) as rijun, p.shuliangshangxian0 as cap
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.ftype = :type and a.disable = '0'
    and a.realcount < cast(ifnull(nullif(p.mindays, ''), '0') as real) * cast(ifnull(nullif(p.rijun_chuku, ''), '0') as real)
    and (:type <> '0' or ifnull(p.issc, '') <> '1')
    and (:kw in ('', 'null') or a.name like '%' || :kw || '%')
    order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
