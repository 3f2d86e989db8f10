-- 仓管 → 出库 → 出库单 (and a material's 出库单 by number): the materials put out for the workshop (Cjzr_Dailing, as 车间主任's 物料代领
-- lists them) of any state (:state 100; 0 待领料, 1 已领料), the one numbered :num where it is given, number or name holding :kw,
-- newest first, page :maxid of :fcount.
select json_group_array(json_object('id', '' || d.id, 'num', d.num, 'productid', d.productid, 'name', p.name, 'count', d.count,
    'unit1', p.unit1, 'unit3', p.unit3, 'unit4', p.unit4, 'productcount', p.count,
    'state', case d.state when '0' then '待领料' else '已领料' end, 'createname', d.createname, 'createdate', d.createdate,
    'replycount', '0', 'replylist', json('[]'), 'xiaqoqidetail', json_array(json_object('startdate', substr(d.createdate, 1, 10), 'countstr', d.count || p.unit1)), 'ifhasread', '1', 'hasread', '', 'nohasread', '')) as data
    from (select d.* from Cjzr_Dailing d join Db_Product p on '' || p.id = d.productid where d.comid = :comid and (:state in ('', '100', '1000') or d.state = :state) and (:num in ('', 'null') or d.num = :num)
    and (d.num like '%' || :kw || '%' or p.name like '%' || :kw || '%') order by d.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)) d
    join Db_Product p on '' || p.id = d.productid
