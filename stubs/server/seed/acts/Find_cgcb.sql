-- Purchase costs: the company's products of :ftype (0 成品, 1 原料, 2 辅料, 3 包材, 4 半成品), name holding :kw, with their
-- category, series and attribute names and purchase prices (cgprice1 a unit1, cgprice2 a pack).
select json_group_array(json_object('id', '' || p.id, 'name', p.name, 'guige', p.count || p.unit1 || '/' || ifnull(p.unit4, ''),
    'categoryname', ifnull(l.name, ''), 'seriesname', ifnull(x.name, ''), 'attrname', ifnull(s.name, ''), 'cgprice1', p.cgprice1,
    'cgprice2', p.cgprice2, 'unit1', p.unit1)) as data
    from Db_Product p left join Db_LeiBie l on l.id = p.categoryid left join Db_XiLie x on x.id = p.seriesid left join Db_ShuXing s on s.id = p.attrid
    where p.comid = :comid and p.ftype = :ftype and p.name like '%' || :kw || '%'
