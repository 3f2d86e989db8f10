-- 采购's goods out of stock, as the client's own cache reads them (GeenDao_ProductUtils.getProductByQhOrYj): products of
-- any kind (type 0, purchasing's ask, leaves out those handed to production: issc 1, Change_QuehuoToSc) whose shortage count_qh is above the free stock (seed/store.sql's view StoreAlert) plus what awaits stock-in
-- (count_djrk), name holding :kw, page :maxid of :fcount; quehuocountstr = what is missing, shangxianstr = the purchase cap,
-- bomstate = the product's (1: its BOM awaits review, 生产 refused), mincount its minimum (as ShortJson's).
select json_group_array(json_object('id', '' || id, 'productid', '' || id, 'name', name, 'unit1', unit1, 'count', stock, 'guige', guige, 'realcount', '' || realcount,
    'quehuocountstr', printf('%g', qh - realcount - cgcount) || unit1, 'shangxianstr', shangxian, 'cgcount', printf('%g', cgcount), 'bomstate', bomstate, 'mincount', printf('%g', mincount))) as data
    from (select a.id, a.name, a.unit1, ifnull(nullif(p.L1, ''), '0') as stock, ifnull(p.bomstate, '0') as bomstate, a.realcount,
    ifnull(a.unit3, '') || 'x' || a.count || a.unit1 || '/' || ifnull(a.unit4, '') as guige,
    ifnull(nullif(p.shuliangshangxian0, '') || a.unit1, '') as shangxian, cast(ifnull(nullif(p.count_djrk, ''), '0') as real) as cgcount,
    cast(ifnull(nullif(p.count_qh, ''), '0') as real) as qh, case when a.mincount = '未设置' then cast(ifnull(nullif(p.mindays, ''), '0') as real)
    * cast(ifnull(nullif(p.rijun_chuku, ''), '0') as real) else cast(a.mincount as real) end as mincount
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.disable = '0'
    and cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0
    and (:type <> '0' or ifnull(p.issc, '') <> '1')
    and (:kw in ('', 'null') or a.name like '%' || :kw || '%')
    order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
