-- 车间主任 车间货属: goods taken back to the workshop (Cjzr_Huishou) of company :comid in state :state (0 待领取, 1 待交库,
-- 2 已交库), number or name holding :kw, newest first, page :maxid of :fcount; ishavebom 1 when a BOM takes them apart,
-- huishoudetail what it gave back, xiaqoqidetail the good's newest batch (领取 takes them from it, Save_HuishouDailingProduct).
select json_group_array(json_object('id', '' || h.id, 'num', h.num, 'productid', h.productid, 'name', p.name, 'count', h.count,
    'unit1', p.unit1, 'unit3', p.unit3, 'unit4', p.unit4, 'productcount', p.count,
    'state', case h.state when '0' then '待领取' when '1' then '待交库' else '已交库' end, 'createname', h.createname,
    'createdate', h.createdate, 'replycount', '0', 'replylist', json('[]'),
    'xiaqoqidetail', json((select json_group_array(json_object('id', '' || k.id, 'startdate', ifnull(k.n2, ''), 'libraryid', k.libraryid,
        'count', h.count)) from (select * from Db_KcShuoMing where productid = h.productid and ifnull(ishide, '0') = '0' order by id desc limit 1) k)),
    'huishoudetail', json(ifnull(nullif(h.huishoudetail, ''), '[]')), 'ifhasread', '1', 'hasread', '', 'nohasread', '',
    'ishavebom', case when exists (select 1 from Db_Bom m where m.productid = h.productid) then '1' else '0' end)) as data
    from (select h.* from Cjzr_Huishou h join Db_Product p on '' || p.id = h.productid where h.comid = :comid and h.state = :state
    and (h.num like '%' || :kw || '%' or p.name like '%' || :kw || '%') order by h.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)) h
    join Db_Product p on '' || p.id = h.productid
