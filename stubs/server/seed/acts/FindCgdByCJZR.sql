-- The company's production plans (Db_Cgd ftype 3) of production state :state (scstate: 0 待领料, 1 待生产, 2 生产中, 4 已交库,
-- 5 作废), number holding :kw, newest first, page :maxid of :fcount; detail = the plan's products (unit and productunit = unit1), each with its
-- material lines (detail; 已备料 yblcountstr, unless kept, = the counts of the material issued, product_detail_wuliao's wlid_count_…); ifhasread = the user read it.
select json_group_array(json_object('id', id, 'num', num, 'state', state, 'createname', createname, 'createdate', createdate,
    'replycount', '' || (select count(*) from CgdReplyJson x where x.sid = id), 'hasread', '', 'nohasread', '', 'ifhasread', ifhasread, 'replylist', json((select json_group_array(json(x.j)) from (select j from CgdReplyJson x where x.sid = id order by x.rid) x)), 'detail', json(detail))) as data
    from (select '' || c.id as id, c.num, c.createname, c.createdate,
    case c.scstate when '0' then '待领料' when '1' then '待生产' when '2' then '生产中' when '4' then '已交库' when '5' then '作废' else '' end as state,
    case when instr(',' || ifnull(c.hasread, '') || ',', ',' || :userid || ',') > 0 then '1' else '0' end as ifhasread,
    (select json_group_array(json_set(j.value, '$.unit', json_extract(j.value, '$.unit1'), '$.productunit', json_extract(j.value, '$.unit1'), '$.bomstate', '0',
        '$.detail', json((select json_group_array(json_insert(m.value, '$.yblcountstr', (select printf('%g', total(cast(substr(w.value, instr(w.value, '_') + 1,
            instr(substr(w.value, instr(w.value, '_') + 1), '_') - 1) as real))) from json_each('["' || replace(ifnull(c.product_detail_wuliao, ''), ',', '","') || '"]') w
            where substr(w.value, 1, instr(w.value, '_') - 1) = '' || json_extract(m.value, '$.wlid')) || json_extract(m.value, '$.unit1')))
            from json_each(j.value, '$.detail') m)))) from json_each(ifnull(nullif(c.productDetail, ''), '[]')) j) as detail
    from Db_Cgd c where c.comid = :comid and c.ftype = '3' and c.scstate = :state and c.num like '%' || :kw || '%' order by c.createdate desc
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
