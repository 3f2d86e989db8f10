-- 生产开单's 计件工资: product :productid's piece wage becomes :jijiangongzi, a unit1 (jtype 0) or a pack (jtype 1), kept a pack
-- as BOM管理 keeps it; the changed wage awaits BOM管理's approval (bomstate 1). data: the product's limits, as get_cpshangxian.
update Db_Product set jijiangongzi = case when :jtype = '0' then printf('%g', cast(:jijiangongzi as real) * max(cast(count as real), 1))
    else :jijiangongzi end, bomstate = '1', bomstateuserid = :userid, bomstatedatetime = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where '' || id = :productid and comid = :comid and cast(:jijiangongzi as real) > 0;
select json_array(json_object('shangxian1', case when n is null then '' else n || unit1 end,
    'shangxian2', case when n is null then '' else (n / max(cast(count as integer), 1)) || ifnull(unit4, '') end)) as data
    from (select p.unit1, p.unit4, p.count, (select cast(min(cast(ifnull(nullif(w.L1, ''), '0') as real) / cast(m.count_xuyong as real)) as integer)
        from Db_Bom m join Db_Product w on '' || w.id = m.wlid where m.productid = '' || p.id and cast(m.count_xuyong as real) > 0) as n
    from Db_Product p where '' || p.id = :productid and p.comid = :comid)
