-- The purchaser's list (FindCgdByCg): the company's purchase orders (Db_Cgd, all but production plans, ftype 3),
-- the one numbered :cgdid where it is given, those buying :productid where it is given (成本管理's 采购单, FindCgdByProductid; 采购记录,
-- GetAllCgdByProductid), number or supplier holding :kw, newest first, page :maxid of :fcount.
-- :state 100 (会计's 审核 → 服务) asks for service orders (Save_Fuwu's, ptype 5) alone. name stays empty: the rows are
-- purchase orders, not stock-in orders; state: Cgd state 0 "待入库", 3 "作废" (Cgd_zuofei), else "已入库"; detail = the order's products
-- with unit = unit1; replylist = its comments (seed/stock3.sql's CgdReplyJson); ifhasread = the user read it.
select json_group_array(json_object('id', id, 'num', num, 'name', '', 'gysname', gysname, 'headimg', headimg, 'state', state,
    'ftype_cgd', ftype, 'bak', bak, 'allmoney', allmoney, 'createname', createname, 'createdate', createdate,
    'jkrname', username_jkr, 'createdate_jiaoku', createdate_jiaoku, 'rkrname', username_rkr, 'createdate_ruku', createdate_ruku,
    'userid_zfr', username_zfr, 'createdate_zuofei', createdate_zuofei, 'cgdtype', '', 'paytype', '', 'isfuwu', '0',
    'replycount', '' || (select count(*) from CgdReplyJson x where x.sid = id), 'hasread', '', 'nohasread', '', 'ifhasread', ifhasread, 'replylist', json((select json_group_array(json(x.j)) from (select j from CgdReplyJson x where x.sid = id order by x.rid) x)), 'detail', json(detail))) as data
    from (select '' || c.id as id, c.num, ifnull(c.gysname, '') as gysname, ifnull(c.gysheadimg, '') as headimg, ifnull(c.bak, '') as bak,
    c.allmoney, c.ftype, c.createname, c.createdate, case c.state when '0' then '待入库' when '3' then '作废' else '已入库' end as state,
    ifnull(c.username_jkr, '') as username_jkr, ifnull(c.createdate_jiaoku, '') as createdate_jiaoku,
    ifnull(c.username_rkr, '') as username_rkr, ifnull(c.createdate_ruku, '') as createdate_ruku,
    ifnull(c.username_zfr, '') as username_zfr, ifnull(c.createdate_zuofei, '') as createdate_zuofei,
    case when instr(',' || ifnull(c.hasread, '') || ',', ',' || :userid || ',') > 0 then '1' else '0' end as ifhasread,
    (select json_group_array(json_set(j.value, '$.unit', json_extract(j.value, '$.unit1'))) from json_each(ifnull(nullif(c.productDetail, ''), '[]')) j) as detail
    from Db_Cgd c where c.comid = :comid and c.ftype <> '3' and (:state <> '100' or ifnull(c.ptype, '') = '5') and (:cgdid = '' or c.num = :cgdid)
    and (:productid = '' or instr(ifnull(c.productDetail, ''), '"productid":"' || :productid || '"') > 0
        or instr(',' || ifnull(c.productids, '') || ',', ',' || :productid || ',') > 0)
    and (c.num like '%' || :kw || '%' or ifnull(c.gysname, '') like '%' || :kw || '%') order by c.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
