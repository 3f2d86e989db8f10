-- 车间主任 余料物料: the materials left in the workshop (Cjzr_Yuliao, count = 待用) of company :comid whose name holds :kw,
-- page :maxid of :fcount; nothing awaits collection or is needed for a plan yet (待领, 需用, 预估损耗 0).
select json_group_array(json_object('id', '' || y.id, 'productid', y.productid, 'name', p.name, 'count', y.count,
    'unit1', p.unit1, 'unit3', p.unit3, 'unit4', p.unit4, 'productcount', p.count, 'dailingcount', '0', 'xuchukucount', '0',
    'shunhaocount', '0', 'ifhasread', '1', 'hasread', '', 'nohasread', '')) as data
    from (select * from Cjzr_Yuliao where comid = :comid and cast(count as real) > 0 order by id
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)) y
    join Db_Product p on '' || p.id = y.productid where p.name like '%' || :kw || '%'
