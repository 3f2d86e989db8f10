-- 车间主任 物料代领: the materials put out for the workshop (Cjzr_Dailing) of company :comid in state :state (0 待领料,
-- 1 已领料), number or name holding :kw, newest first, page :maxid of :fcount; xiaqoqidetail: the batch put out, by its date.
select json_group_array(json_object('id', '' || d.id, 'num', d.num, 'productid', d.productid, 'name', p.name, 'count', d.count,
    'unit1', p.unit1, 'unit3', p.unit3, 'unit4', p.unit4, 'productcount', p.count,
    'state', case d.state when '0' then '待领料' else '已领料' end, 'createname', d.createname, 'createdate', d.createdate,
    'replycount', '0', 'replylist', json('[]'), 'xiaqoqidetail', json_array(json_object('startdate', substr(d.createdate, 1, 10), 'countstr', d.count || p.unit1)), 'ifhasread', '1', 'hasread', '', 'nohasread', '')) as data
    from (select d.* from Cjzr_Dailing d join Db_Product p on '' || p.id = d.productid where d.comid = :comid and d.state = :state
    and (d.num like '%' || :kw || '%' or p.name like '%' || :kw || '%') order by d.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)) d
    join Db_Product p on '' || p.id = d.productid
