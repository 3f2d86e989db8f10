-- 物料预警 (采购, 仓管 and 查看已预警物料): the materials of kind :ftype (1 原料, 2 辅料, 3 包材, 4 半成品; none, 0 or 1000: all) whose free stock
-- (StoreAlert.realcount) is below their minimum (库存预警's mincount), as the 预警 dots (cg_wlyj, wlyj*) count them; name holding :kw,
-- page :maxid of :fcount. count = what orders need (count_qh), quehuocount = what is missing to the minimum, cgcount = what awaits stock-in (count_djrk); ifhasread = :userid read it (Cgdquehuo_yidu's mark).
select json_group_array(json_object('id', '' || id, 'ifhasread', case when exists (select 1 from StockRead s where s.kind = 'quehuo'
    and s.sid = '' || id and s.userid = :userid) then '1' else '0' end, 'flag', '' || id, 'productid', '' || id, 'name', name, 'ftype', kind,
    'unit1', unit1, 'unit3', ifnull(unit3, ''), 'productcount', count, 'count', printf('%g', qh), 'kucun', printf('%g', realcount),
    'realcount', printf('%g', realcount), 'realcountstr', printf('%g', realcount) || unit1, 'duanque', '0', 'quehuocount', printf('%g', cast(mincount as real) - realcount),
    'cgcount', printf('%g', cgcount), 'rijun', rijun, 'mincount', mincount,
    'keyongday', '可用天数:' || case when cast(rijun as real) > 0 then printf('%d', realcount / cast(rijun as real)) else '--' end || '天',
    'shangxian1', shangxian, 'shangxian2', shangxian)) as data
    from (select a.id, a.name, a.unit1, a.unit3, a.count, a.realcount, a.rijun2 as rijun, a.mincount,
    case a.ftype when '1' then '原料' when '2' then '辅料' when '3' then '包材' when '4' then '半成品' else '' end as kind,
    ifnull(nullif(p.shuliangshangxian0, '') || a.unit1, '') as shangxian, cast(ifnull(nullif(p.count_djrk, ''), '0') as real) as cgcount,
    cast(ifnull(nullif(p.count_qh, ''), '0') as real) as qh
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.disable = '0' and a.ftype in ('1', '2', '3', '4')
    and (:ftype in ('', 'null', '0', '1000') or a.ftype = :ftype) and a.mincount <> '未设置' and a.realcount < cast(a.mincount as real)
    and (:kw in ('', 'null') or a.name like '%' || :kw || '%')
    order by a.id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
