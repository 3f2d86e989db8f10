-- Stock costs: the company's products of :ftype, name holding :kw, with their stock cost a unit1 (chcost, else the purchase
-- price), a pack (jchcost), the count in stock (L1) and its cost (allmoney).
select json_group_array(json_object('id', '' || id, 'name', name, 'guige', guige, 'unit1', unit1, 'categoryname', categoryname,
    'seriesname', seriesname, 'attrname', attrname, 'chcost', '' || round(c, 4), 'jchcost', '' || round(c * n, 4), 'count', '' || s,
    'allmoney', '' || round(c * s, 2))) as data
    from (select p.id, p.name, p.count || p.unit1 || '/' || ifnull(p.unit4, '') as guige, p.unit1, ifnull(l.name, '') as categoryname,
    ifnull(x.name, '') as seriesname, ifnull(a.name, '') as attrname, max(cast(p.count as real), 1) as n,
    cast(coalesce(nullif(p.chcost, ''), nullif(p.cgprice1, ''), '0') as real) as c, cast(ifnull(nullif(p.L1, ''), '0') as real) as s
    from Db_Product p left join Db_LeiBie l on l.id = p.categoryid left join Db_XiLie x on x.id = p.seriesid
    left join Db_ShuXing a on a.id = p.attrid
    where p.comid = :comid and p.ftype = :ftype and (:kw in ('', 'null') or p.name like '%' || :kw || '%') order by p.id)
