-- Goods out of stock, as the client's own cache reads them (GeenDao_ProductUtils.getProductByQhOrYj): products of any kind
-- (type 0, purchasing's ask, leaves out those production handles: issc 1, set by Change_QuehuoToSc; type 1, production's ask,
-- lists only those, so Change_QuehuoToCg's issc 0 takes a good off it) whose shortage count_qh is above the free stock (seed/store.sql's view StoreAlert) plus what awaits stock-in
-- (count_djrk), name holding :kw, page :maxid of :fcount; count = the stock of every place with what is set aside (as FindWuLiaoQuehuo's kucun),
-- quehuocountstr = what is missing, shangxianstr = the purchase cap,
-- bomstate = the product's (1: its BOM awaits review, 生产 refused), mincount its minimum (as ShortJson's).
select json_group_array(json_object('id', '' || id, 'productid', '' || id, 'name', name, 'unit1', unit1, 'count', printf('%g', stock), 'guige', guige, 'realcount', '' || realcount,
    'quehuocountstr', printf('%g', qh - realcount - cgcount) || unit1, 'shangxianstr', shangxian, 'cgcount', printf('%g', cgcount), 'bomstate', bomstate, 'mincount', printf('%g', mincount))) as data
    from (select a.id, a.name, a.unit1, ifnull(p.bomstate, '0') as bomstate, a.realcount,
    a.realcount + ifnull(p.L1_zy, 0) + ifnull(p.L2_zy, 0) + ifnull(p.L3_zy, 0) + ifnull(p.L4_zy, 0) + ifnull(p.L5_zy, 0) + ifnull(p.L6_zy, 0) + ifnull(p.L7_zy, 0) + ifnull(p.L8_zy, 0) + ifnull(p.L9_zy, 0) + ifnull(p.L10_zy, 0) + ifnull(p.L11_zy, 0) + ifnull(p.L12_zy, 0) + ifnull(p.L13_zy, 0) + ifnull(p.L14_zy, 0) + ifnull(p.L15_zy, 0) + ifnull(p.L16_zy, 0) + ifnull(p.L17_zy, 0) + ifnull(p.L18_zy, 0) + ifnull(p.L19_zy, 0) + ifnull(p.L20_zy, 0) + ifnull(p.L21_zy, 0) + ifnull(p.L22_zy, 0) + ifnull(p.L23_zy, 0) + ifnull(p.L24_zy, 0) + ifnull(p.L25_zy, 0) + ifnull(p.L26_zy, 0) + ifnull(p.L27_zy, 0) + ifnull(p.L28_zy, 0) + ifnull(p.L29_zy, 0) + ifnull(p.L30_zy, 0) + ifnull(p.L31_zy, 0) + ifnull(p.L32_zy, 0) + ifnull(p.L33_zy, 0) + ifnull(p.L34_zy, 0) + ifnull(p.L35_zy, 0) + ifnull(p.L36_zy, 0) + ifnull(p.L37_zy, 0) + ifnull(p.L38_zy, 0) + ifnull(p.L39_zy, 0) + ifnull(p.L40_zy, 0) + ifnull(p.L41_zy, 0) + ifnull(p.L42_zy, 0) + ifnull(p.L43_zy, 0) + ifnull(p.L44_zy, 0) + ifnull(p.L45_zy, 0) + ifnull(p.L46_zy, 0) + ifnull(p.L47_zy, 0) + ifnull(p.L48_zy, 0) + ifnull(p.L49_zy, 0) + ifnull(p.L50_zy, 0) + ifnull(p.L51_zy, 0) + ifnull(p.L52_zy, 0) + ifnull(p.L53_zy, 0) + ifnull(p.L54_zy, 0) + ifnull(p.L55_zy, 0) + ifnull(p.L56_zy, 0) + ifnull(p.L57_zy, 0) + ifnull(p.L58_zy, 0) + ifnull(p.L59_zy, 0) + ifnull(p.L60_zy, 0) + ifnull(p.L61_zy, 0) + ifnull(p.L62_zy, 0) + ifnull(p.L63_zy, 0) + ifnull(p.L64_zy, 0) + ifnull(p.L65_zy, 0) + ifnull(p.L66_zy, 0) + ifnull(p.L67_zy, 0) + ifnull(p.L68_zy, 0) + ifnull(p.L69_zy, 0) + ifnull(p.L70_zy, 0) + ifnull(p.L71_zy, 0) + ifnull(p.L72_zy, 0) as stock,
    ifnull(a.unit3, '') || 'x' || a.count || a.unit1 || '/' || ifnull(a.unit4, '') as guige,
    ifnull(nullif(p.shuliangshangxian0, '') || a.unit1, '') as shangxian, cast(ifnull(nullif(p.count_djrk, ''), '0') as real) as cgcount,
    cast(ifnull(nullif(p.count_qh, ''), '0') as real) as qh, case when a.mincount = '未设置' then cast(ifnull(nullif(p.mindays, ''), '0') as real)
    * cast(ifnull(nullif(p.rijun_chuku, ''), '0') as real) else cast(a.mincount as real) end as mincount
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.disable = '0'
    and cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0
    and (:type <> '0' or ifnull(p.issc, '') <> '1')
    and (:type <> '1' or p.issc = '1')
    and (:kw in ('', 'null') or a.name like '%' || :kw || '%')
    order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
