-- 成本管理 → 存货成本 → a product's record (Activity_ChengBen_CunHuo_Record): its stock moves (Db_KcBianDong), newest first, 15 a page (maxid):
-- the document (num_dj, id_dj), in or out by kind (type_dj 1 采购入库, 0 销售出库; else by the sign of the count), the count (c1, else the
-- first place's L1) and its unit price (p1, else the product's stock cost).
select json_group_array(json_object('id', k.id || '', 'num', ifnull(k.num_dj, ''), 'numid', ifnull(k.id_dj, ''), 'pandianid', '',
        'createdate', k.createdate, 'username', ifnull(u.username, ''), 'count', printf('%.15g', abs(coalesce(nullif(k.c1, ''), k.L1, 0) + 0)),
        'price', coalesce(nullif(k.p1, ''), nullif(p.chcost, ''), p.cgprice1, '0'),
        'flag', case k.type_dj when '1' then '采购入库' when '0' then '销售出库' else case when k.L1 + 0 < 0 then '出库' else '入库' end end)) as data
    from (select * from Db_KcBianDong where comid = :comid and productid = :productid order by createdate desc, id desc
        limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) k
    left join Db_Product p on p.id = cast(k.productid as integer) left join Db_User u on '' || u.userid = k.createid
