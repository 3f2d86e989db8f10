-- 开单采购's 添加成品 (Activity_Product_List, type CaiGou_Add): company comid's products of kind ftype ('' or -1: all) shown or
-- hidden (disable), keyword in the name, none of notin (those on the form already), 15 a page below id maxid, newest first,
-- at their purchase prices (price1 cgprice1 a unit1, price2 cgprice2 a unit4), with their category, series and attribute,
-- and caigoucishu, the company's purchase orders (Db_Cgd, not production's ftype 3 and 5) holding the product.
select json_group_array(json_object('id', '' || id, 'productid', '' || id, 'name', name, 'imgs', ifnull(imgs, ''),
        'price1', ifnull(cgprice1, '0'), 'price2', ifnull(cgprice2, '0'), 'unit1', ifnull(unit1, ''), 'unit3', ifnull(unit3, ''),
        'unit4', ifnull(unit4, ''), 'count', ifnull(count, '0'), 'state', ifnull(state, '1'), 'ftype', ifnull(ftype, ''),
        'categoryname', ifnull(categoryname, ''), 'seriesname', ifnull(seriesname, ''), 'attrname', ifnull(attrname, ''),
        'caigoucishu', '' || cishu)) as data
    from (select p.*, l.name as categoryname, x.name as seriesname, s.name as attrname, (select count(*) from Db_Cgd c where c.comid = p.comid
            and c.ftype not in ('3', '5') and instr(',' || ifnull(c.productids, '') || ',', ',' || p.id || ',') > 0) as cishu from Db_Product p
            left join Db_LeiBie l on l.id = p.categoryid left join Db_XiLie x on x.id = p.seriesid left join Db_ShuXing s on s.id = p.attrid
            where p.comid = :comid and p.name like '%' || :keyword || '%' and (:ftype in ('', '-1') or p.ftype = :ftype)
            and (:disable = '' or p.disable = :disable) and instr(',' || :notin || ',', ',' || p.id || ',') = 0
            and (:maxid = '' or p.id < cast(:maxid as integer)) order by p.id desc limit 15)
