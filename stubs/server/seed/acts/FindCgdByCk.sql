-- The warehouse's stock-in orders (Db_Cgd): :ftype 0 finished goods (purchases ftype 0, production 3), 1 materials (the others);
-- :state 0 awaiting stock-in (Cgd state 0, "待入库"), else stocked in ("已入库"); number or supplier holding :kw; newest first,
-- page :maxid of :fcount (no supplier month figures are kept: yuejunmoney, yuemoney 0). cgdtype 采购单 (生产单 for production, ftype 3, and its stock-in orders, ftype 5), paytype (none for those) 现付 once paid in full, else 挂账. detail = the order's products with unit = unit1; cgdflag = the order's ftype; ifhasread = the user read it.
select json_group_array(json_object('id', id, 'num', num, 'name', name, 'state', state, 'cgdflag', cgdflag, 'bak', bak, 'cgdtype', cgdtype, 'paytype', paytype,
    'allmoney', allmoney, 'allmoneyall', allmoney, 'createname', createname, 'createdate', createdate, 'jiaokurenname', username_jkr,
    'createdate_jiaoku', createdate_jiaoku, 'yuejunmoney', '0', 'yuemoney', '0', 'rukuname', username_rkr, 'createdate_ruku', createdate_ruku, 'replycount', '' || (select count(*) from CgdReplyJson x where x.sid = id),
    'ifhasread', ifhasread, 'replylist', json((select json_group_array(json(x.j)) from (select j from CgdReplyJson x where x.sid = id order by x.rid) x)), 'detail', json(detail))) as data
    from (select '' || c.id as id, c.num, case when c.gysname = '' then c.createname else c.gysname end as name, c.bak, c.allmoney,
    case when c.state = '0' then '待入库' else '已入库' end as state, c.ftype as cgdflag, c.createname, c.createdate,
    ifnull(c.username_jkr, '') as username_jkr, ifnull(c.createdate_jiaoku, '') as createdate_jiaoku,
    ifnull(c.username_rkr, '') as username_rkr, ifnull(c.createdate_ruku, '') as createdate_ruku,
    case when c.ftype in ('3', '5') then '生产单' else '采购单' end as cgdtype, case when c.ftype in ('3', '5') then '' when cast(ifnull(c.money_paid, '0') as real) >= cast(c.allmoney as real) then '现付' else '挂账' end as paytype,
    case when instr(',' || ifnull(c.hasread, '') || ',', ',' || :userid || ',') > 0 then '1' else '0' end as ifhasread,
    (select json_group_array(json_set(j.value, '$.unit', json_extract(j.value, '$.unit1'))) from json_each(ifnull(nullif(c.productDetail, ''), '[]')) j) as detail
    from Db_Cgd c where c.comid = :comid and (c.state = '0') = (:state = '0') and (c.ftype in ('0', '3')) = (:ftype = '0')
    and (c.num like '%' || :kw || '%' or c.gysname like '%' || :kw || '%') order by c.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
