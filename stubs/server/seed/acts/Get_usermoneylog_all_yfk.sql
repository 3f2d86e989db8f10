-- A member of staff's payables log (查看对账单 / 出纳付款日志 of 报销, Fragment_AllShouFuKuan; 我的 → 费用's log, Activity_User_RiZhi): userid's
-- requests, 1 申请报销 (a claim of an item), 2 申请借支 (-1), 3 申请小金库支出 (-2), and the payments made to him (Db_BankLiuShui below 0,
-- directiontype 1), 11 支付借款, 17 支付小金库, 27 工资奖金支付, 19 支付现付运费, 16 支付返利差价, else 18 支付报销, by their use; newest first
-- with its number (xuhaoall) and what is owed him after each (aftermoney: the requests less the payments up to it), 15 a page (maxid); of startdate..enddate where
-- given (Get_usermoneylog_yfkbydate, Get_usermoneylogbydate_all_yfk). withsum 1 (返利账单's Get_usermoneylogbydate_all_yfk): the page as
-- {allmoney: the period's sum, detail: the page}.
with e as (select 'e' || id as k, id, case ftype when '-1' then '2' when '-2' then '3' else '1' end as type, allmoney + 0 as m, ifnull(context, '') as bak,
            createdate, '' as receipttype, '' as accountname, '' as bankcardnum, '' as printnum, '' as zhuangdingcount, '' as createname
        from Expense where comid = :comid and userid = :userid and state not in ('3', '7')
        union all
        select 'f' || l.id, l.id, case when l.yongtu like '%借%' then '11' when l.yongtu like '%小金库%' then '17' when l.yongtu like '%工资%'
                or l.yongtu like '%奖%' then '27' when l.yongtu like '%运费%' then '19' when l.yongtu like '%提成%' or l.yongtu like '%返利%' then '16' else '18' end,
            l.money + 0, ifnull(l.bak, ''), l.createdate, case c.type when '0' then '现金' else '转账' end, ifnull(c.accountname, ''), ifnull(c.cardnum, ''),
            ifnull(l.num, ''), ifnull(z.zhuangdingcount, ''), ifnull(cu.username, '')
        from Db_BankLiuShui l left join Db_Card c on '' || c.id = l.bankcardid left join PingZheng z on z.liushuiid = l.id
            left join Db_User cu on '' || cu.userid = l.createid
        where l.comid = :comid and l.directiontype = '1' and l.directionid = :userid and l.money + 0 < 0),
    r as (select e.*, (select total(g.m) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.k <= e.k) as after,
            (select count(*) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.k <= e.k) as n from e
        where (:startdate = '' or substr(createdate, 1, 10) >= :startdate) and (:enddate = '' or substr(createdate, 1, 10) <= :enddate)),
    l as (select json_group_array(json_object('id', r.id || '', 'type', r.type, 'createdate', r.createdate,
        'money', printf('%.15g', r.m), 'bak', r.bak, 'username_sqr', u.username, 'createname', r.createname, 'faqirenname', u.username,
        'ordernum', '', 'checkid', '0', 'xuhaoall', r.n || '', 'xuhaoall_fk', r.n || '', 'receipttype', r.receipttype, 'accountname', r.accountname, 'bankcardnum', r.bankcardnum,
        'printnum', r.printnum, 'zhuangdingcount', r.zhuangdingcount, 'aftermoney', printf('%.15g', r.after), 'aftermoney_dzf', printf('%.15g', r.after),
        'aftermoneyall', printf('%.15g', r.after), 'aftermoneyall_dzf', printf('%.15g', r.after))) as data
    from (select * from r order by createdate desc, k desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) r
    left join Db_User u on '' || u.userid = :userid)
select case when :withsum = '1' then json_object('allmoney', (select printf('%.15g', total(m)) from r), 'detail', json(l.data)) else l.data end as data from l
