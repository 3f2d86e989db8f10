-- 计件工资 / 水电费 / 生产成本预核's specs: the company's goods grouped by spec (unit = unit3 x count unit1 / unit4), spec holding
-- :kw, with the highest piece wage and utility fee a pack among them (jijiangongzi, shuidianfei; none: 0).
select json_group_array(json_object('unit', unit, 'unit1', unit1, 'unit3', unit3, 'unit4', unit4, 'count', count,
    'jijiangongzi', jj, 'shuidianfei', sd)) as data
    from (select ifnull(unit3, '') || 'x' || count || unit1 || '/' || ifnull(unit4, '') as unit, unit1, ifnull(unit3, '') as unit3,
    ifnull(unit4, '') as unit4, count, ifnull(max(nullif(jijiangongzi, '')), '0') as jj, ifnull(max(nullif(shuidianfei, '')), '0') as sd
    from Db_Product where comid = :comid and ftype = '0' and (:kw in ('', 'null') or ifnull(unit3, '') || 'x' || count || unit1 like '%' || :kw || '%')
    group by 1 order by 1)
