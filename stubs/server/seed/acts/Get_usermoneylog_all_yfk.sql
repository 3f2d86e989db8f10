-- A member of staff's payables log (查看对账单 / 出纳付款日志 of 报销, Fragment_AllShouFuKuan; 我的 → 费用's log, Activity_User_RiZhi): userid's
-- requests, 1 申请报销 (a claim of an item), 2 申请借支 (-1), 3 申请小金库支出 (-2), newest first with the total asked up to each
-- (aftermoney), 15 a page (maxid); of startdate..enddate where given (Get_usermoneylog_yfkbydate, Get_usermoneylogbydate_all_yfk).
with e as (select id, ftype, allmoney + 0 as m, context, createdate, state from Expense where comid = :comid and userid = :userid and state not in ('3', '7')),
    r as (select e.*, (select total(g.m) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.id <= e.id) as after from e
        where (:startdate = '' or substr(createdate, 1, 10) >= :startdate) and (:enddate = '' or substr(createdate, 1, 10) <= :enddate))
select json_group_array(json_object('id', r.id || '', 'type', case r.ftype when '-1' then '2' when '-2' then '3' else '1' end, 'createdate', r.createdate,
        'money', printf('%.15g', r.m), 'bak', ifnull(r.context, ''), 'username_sqr', u.username, 'createname', '', 'faqirenname', u.username,
        'ordernum', '', 'checkid', '0', 'aftermoney', printf('%.15g', r.after), 'aftermoney_dzf', printf('%.15g', r.after),
        'aftermoneyall', printf('%.15g', r.after), 'aftermoneyall_dzf', printf('%.15g', r.after))) as data
    from (select * from r order by createdate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) r
    left join Db_User u on '' || u.userid = :userid
