-- 生产开单's lists (FindCgdBySC): the company's production plans (Db_Cgd ftype 3) of :state 4 待处理 (not yet delivered
-- to stock: scstate 0 待领料, 1 待生产, 2 生产中), 5 已处理 (delivered, scstate 4), 3 作废 (scstate 5), 1000 all; product
-- or number holding :kw, newest first, page :maxid of :fcount. state: the scstate's name, a delivered plan "待入库" until
-- stocked in (Cgd state 0), then "已入库". detail = the plan's products, each with unit = unit1, countstr = the count in
-- packs (unit4 of productcount unit1) and loose units, and its piece wage a unit1 (jijiangongzi1) and a pack (jijiangongzi2).
select json_group_array(json_object('id', id, 'num', num, 'state', state, 'bak', bak, 'createname', createname, 'createdate', createdate,
    'allmoneyall', allmoney, 'yuejunmoney', '0', 'yuemoney', '0', 'userid_zfr', username_zfr, 'createdate_zuofei', createdate_zuofei,
    'replycount', '' || (select count(*) from CgdReplyJson x where x.sid = id), 'hasread', '', 'nohasread', '', 'ifhasread', ifhasread, 'replylist', json((select json_group_array(json(x.j)) from (select j from CgdReplyJson x where x.sid = id order by x.rid) x)), 'detail', json(detail))) as data
    from (select '' || c.id as id, c.num, ifnull(c.bak, '') as bak, c.createname, c.createdate, c.allmoney,
    ifnull(c.username_zfr, '') as username_zfr, ifnull(c.createdate_zuofei, '') as createdate_zuofei,
    case c.scstate when '0' then '待领料' when '1' then '待生产' when '2' then '生产中' when '5' then '作废'
    else case when c.state = '0' then '待入库' else '已入库' end end as state,
    case when instr(',' || ifnull(c.hasread, '') || ',', ',' || :userid || ',') > 0 then '1' else '0' end as ifhasread,
    (select json_group_array(json_set(j.value, '$.unit', json_extract(j.value, '$.unit1'),
        '$.countstr', case when cast(json_extract(j.value, '$.productcount') as integer) > 0
            and cast(json_extract(j.value, '$.count') as integer) >= cast(json_extract(j.value, '$.productcount') as integer)
        then (cast(json_extract(j.value, '$.count') as integer) / cast(json_extract(j.value, '$.productcount') as integer)) || json_extract(j.value, '$.unit4')
            || case when cast(json_extract(j.value, '$.count') as integer) % cast(json_extract(j.value, '$.productcount') as integer) > 0
            then (cast(json_extract(j.value, '$.count') as integer) % cast(json_extract(j.value, '$.productcount') as integer)) || json_extract(j.value, '$.unit1') else '' end
        else json_extract(j.value, '$.count') || json_extract(j.value, '$.unit1') end,
        '$.jijiangongzi1', ifnull(json_extract(j.value, '$.jijiangongzi'), '0'),
        '$.jijiangongzi2', '' || round(ifnull(json_extract(j.value, '$.jijiangongzi'), 0) * ifnull(json_extract(j.value, '$.productcount'), 1), 2)))
        from json_each(ifnull(nullif(c.productDetail, ''), '[]')) j) as detail
    from Db_Cgd c where c.comid = :comid and c.ftype = '3'
    and (:state = '1000' or (:state = '4' and c.scstate in ('0', '1', '2')) or (:state = '5' and c.scstate = '4') or (:state = '3' and c.scstate = '5'))
    and (c.num like '%' || :kw || '%' or ifnull(c.productDetail, '') like '%' || :kw || '%') order by c.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
