-- 仓管's orders awaiting stock-in (Db_Cgd state 0; 采购入库, 生产入库): :ftype 9 the production ones (ftype 3, 4, 5), else
-- the purchases; number or supplier holding :kw; newest first, page :maxid of :fcount; in FindCgdByCk's fields.
select json_group_array(json_object('id', id, 'num', num, 'name', name, 'state', state, 'cgdflag', cgdflag, 'bak', bak,
    'allmoney', allmoney, 'allmoneyall', allmoney, 'createname', createname, 'createdate', createdate, 'jiaokurenname', username_jkr,
    'createdate_jiaoku', createdate_jiaoku, 'yuejunmoney', '0', 'yuemoney', '0', 'rukuname', username_rkr, 'createdate_ruku', createdate_ruku, 'replycount', '0',
    'ifhasread', ifhasread, 'replylist', json('[]'), 'detail', json(detail))) as data
    from (select '' || c.id as id, c.num, case when c.gysname = '' then c.createname else c.gysname end as name, c.bak, c.allmoney,
    case when c.state = '0' then '待入库' else '已入库' end as state, c.ftype as cgdflag, c.createname, c.createdate,
    ifnull(c.username_jkr, '') as username_jkr, ifnull(c.createdate_jiaoku, '') as createdate_jiaoku,
    ifnull(c.username_rkr, '') as username_rkr, ifnull(c.createdate_ruku, '') as createdate_ruku,
    case when instr(',' || ifnull(c.hasread, '') || ',', ',' || :userid || ',') > 0 then '1' else '0' end as ifhasread,
    (select json_group_array(json_set(j.value, '$.unit', json_extract(j.value, '$.unit1'))) from json_each(ifnull(nullif(c.productDetail, ''), '[]')) j) as detail
    from Db_Cgd c where c.comid = :comid and c.state = '0' and (c.ftype in ('3', '4', '5')) = (:ftype = '9')
    and (c.num like '%' || :kw || '%' or c.gysname like '%' || :kw || '%') order by c.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
