-- 退货费用 (Activity_TuiHuo_Show, a return of a statement): return orderid's shipping freight (fahuomoney: its shares money_chengdan0..2
-- borne by customer, company, salesman; chengdanfh the first that bears some), its return freight (tuihuomoney, estimate_carryfee;
-- chengdanth its carryfeecdtype), the carrier's breakage (wlpsmoney: money_posun0..2; chengdanwlps who bears it) with the lines
-- damaged (posundetail: the lines' posuncount), and packing (baocaimoney), which the stand-in keeps none of.
with o as (select *, ifnull(money_chengdan0, 0) + 0 as f0, ifnull(money_chengdan1, 0) + 0 as f1, ifnull(money_chengdan2, 0) + 0 as f2,
            ifnull(money_posun0, 0) + 0 as p0, ifnull(money_posun1, 0) + 0 as p1, ifnull(money_posun2, 0) + 0 as p2
        from Db_XsOrder where id = cast(:orderid as integer) and comid = :comid)
select json_object('fahuomoney', printf('%.15g', f0 + f1 + f2), 'chengdanfh', case when f0 = 0 and f1 <> 0 then '1' when f0 = 0 and f1 = 0 and f2 <> 0 then '2' else '0' end,
        'tuihuomoney', printf('%.15g', ifnull(estimate_carryfee, 0) + 0), 'chengdanth', ifnull(nullif(carryfeecdtype, '-1'), '0'),
        'baocaimoney', '0', 'chengdanbc', '0',
        'wlpsmoney', printf('%.15g', p0 + p1 + p2), 'chengdanwlps', case when p0 = 0 and p1 <> 0 then '1' when p0 = 0 and p1 = 0 and p2 <> 0 then '2' else '0' end,
        'posundetail', json((select json_group_array(json_object('productname', ifnull(json_extract(l.value, '$.productname'), ''),
                'posuncount', json_extract(l.value, '$.posuncount') || '', 'guige', ifnull(json_extract(l.value, '$.guige'), ''),
                'unit1', ifnull(json_extract(l.value, '$.unit1'), ''),
                'xsprice1', coalesce(json_extract(l.value, '$.xsprice1'), json_extract(l.value, '$.detail[0].price'), '0') || ''))
            from json_each(case when o.detail_array like '[%' then o.detail_array else '[]' end) l
            where ifnull(json_extract(l.value, '$.posuncount'), 0) + 0 > 0))) as data
    from o
