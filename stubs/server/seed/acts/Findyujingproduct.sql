-- 采购's goods under their stock warning (seed/store.sql's view StoreAlert): products of kind :type (0 成品) whose free stock
-- is below the minimum set in 库存预警, name holding :kw, page :maxid of :fcount; quehuocount = what is missing to the
-- minimum, cgcount = what awaits stock-in (count_djrk), count = the stock, realcount = the free stock.
select json_group_array(json_object('id', '' || id, 'name', name, 'unit1', unit1, 'guige', guige, 'count', '' || stock,
    'realcount', '' || realcount, 'mincount', mincount, 'quehuocount', printf('%g', cast(mincount as real) - realcount), 'cgcount', cgcount)) as data
    from (select a.id, a.name, a.unit1, ifnull(a.unit3, '') || 'x' || a.count || a.unit1 || '/' || ifnull(a.unit4, '') as guige, a.realcount, a.mincount,
    ifnull(nullif(p.L1, ''), '0') as stock, ifnull(nullif(p.count_djrk, ''), '0') as cgcount
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.ftype = :type and a.disable = '0'
    and a.mincount <> '未设置' and a.realcount < cast(a.mincount as real) and (:kw in ('', 'null') or a.name like '%' || :kw || '%')
    order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
