-- 物料缺货 (采购 and 仓管): the materials of kind :type (1 原料, 2 辅料, 3 包材, 4 半成品; none: all) that orders need more of than the
-- free stock (StoreAlert.realcount) and what awaits stock-in (count_djrk) hold, as the 缺货 dot (cg_wlqh) counts them; name holding :kw,
-- page :maxid of :fcount; mincount its minimum (库存预警's, else its days' minimum x its daily issue). kucun = the stock with what is set aside; count = what is needed out (count_qh), duanque = what the free stock lacks, quehuocount = what is left to buy.
select json_group_array(json_object('id', '' || id, 'flag', '' || id, 'productid', '' || id, 'name', name, 'ftype', kind,
    'unit1', unit1, 'unit3', ifnull(unit3, ''), 'productcount', count, 'count', printf('%g', qh), 'kucun', printf('%g', stock),
    'realcount', printf('%g', realcount), 'realcountstr', printf('%g', realcount) || unit1, 'duanque', printf('%g', qh - realcount), 'quehuocount', printf('%g', qh - realcount - cgcount),
    'cgcount', printf('%g', cgcount), 'rijun', rijun, 'mincount', mincount,
    'keyongday', '可用天数:' || case when cast(rijun as real) > 0 then printf('%d', realcount / cast(rijun as real)) else '--' end || '天',
    'shangxian1', shangxian, 'shangxian2', shangxian)) as data
    from (select a.id, a.name, a.unit1, a.unit3, a.count, a.realcount, a.rijun2 as rijun,
    case when a.mincount = '未设置' then printf('%g', cast(ifnull(nullif(p.mindays, ''), '0') as real) * cast(a.rijun2 as real)) else a.mincount end as mincount,
    case a.ftype when '1' then '原料' when '2' then '辅料' when '3' then '包材' when '4' then '半成品' else '' end as kind,
    a.realcount + ifnull(p.L1_zy, 0) + ifnull(p.L2_zy, 0) + ifnull(p.L3_zy, 0) + ifnull(p.L4_zy, 0) + ifnull(p.L5_zy, 0) + ifnull(p.L6_zy, 0) + ifnull(p.L7_zy, 0) + ifnull(p.L8_zy, 0) + ifnull(p.L9_zy, 0) + ifnull(p.L10_zy, 0) + ifnull(p.L11_zy, 0) + ifnull(p.L12_zy, 0) + ifnull(p.L13_zy, 0) + ifnull(p.L14_zy, 0) + ifnull(p.L15_zy, 0) + ifnull(p.L16_zy, 0) + ifnull(p.L17_zy, 0) + ifnull(p.L18_zy, 0) + ifnull(p.L19_zy, 0) + ifnull(p.L20_zy, 0) + ifnull(p.L21_zy, 0) + ifnull(p.L22_zy, 0) + ifnull(p.L23_zy, 0) + ifnull(p.L24_zy, 0) + ifnull(p.L25_zy, 0) + ifnull(p.L26_zy, 0) + ifnull(p.L27_zy, 0) + ifnull(p.L28_zy, 0) + ifnull(p.L29_zy, 0) + ifnull(p.L30_zy, 0) + ifnull(p.L31_zy, 0) + ifnull(p.L32_zy, 0) + ifnull(p.L33_zy, 0) + ifnull(p.L34_zy, 0) + ifnull(p.L35_zy, 0) + ifnull(p.L36_zy, 0) + ifnull(p.L37_zy, 0) + ifnull(p.L38_zy, 0) + ifnull(p.L39_zy, 0) + ifnull(p.L40_zy, 0) + ifnull(p.L41_zy, 0) + ifnull(p.L42_zy, 0) + ifnull(p.L43_zy, 0) + ifnull(p.L44_zy, 0) + ifnull(p.L45_zy, 0) + ifnull(p.L46_zy, 0) + ifnull(p.L47_zy, 0) + ifnull(p.L48_zy, 0) + ifnull(p.L49_zy, 0) + ifnull(p.L50_zy, 0) + ifnull(p.L51_zy, 0) + ifnull(p.L52_zy, 0) + ifnull(p.L53_zy, 0) + ifnull(p.L54_zy, 0) + ifnull(p.L55_zy, 0) + ifnull(p.L56_zy, 0) + ifnull(p.L57_zy, 0) + ifnull(p.L58_zy, 0) + ifnull(p.L59_zy, 0) + ifnull(p.L60_zy, 0) + ifnull(p.L61_zy, 0) + ifnull(p.L62_zy, 0) + ifnull(p.L63_zy, 0) + ifnull(p.L64_zy, 0) + ifnull(p.L65_zy, 0) + ifnull(p.L66_zy, 0) + ifnull(p.L67_zy, 0) + ifnull(p.L68_zy, 0) + ifnull(p.L69_zy, 0) + ifnull(p.L70_zy, 0) + ifnull(p.L71_zy, 0) + ifnull(p.L72_zy, 0) as stock,
    ifnull(nullif(p.shuliangshangxian0, '') || a.unit1, '') as shangxian,
    cast(ifnull(nullif(p.count_djrk, ''), '0') as real) as cgcount, cast(ifnull(nullif(p.count_qh, ''), '0') as real) as qh
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.disable = '0' and a.ftype in ('1', '2', '3', '4')
    and (:type in ('', 'null') or a.ftype = :type)
    and cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0
    and (:kw in ('', 'null') or a.name like '%' || :kw || '%')
    order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
