-- A carrier's 月结运费 log (Activity_YueJieYunFei_MingXi, 利润表's Fragment_Table_YunFei_YueJie): 1 发货增加运费, the freight of its waybills paid
-- monthly (paytype 月结), and 2 支付运费, what was paid to it (its Db_BankLiuShui payments, directiontype 3), newest first with what is owed
-- after each; of fmonth, or startdate..enddate, where given; 15 a page (maxid).
with e as (select 'W' || id as k, '1' as type, ifnull(senddate, createdate) as createdate, carryfee + 0 as m, expressnum as num, createid as creator
            from Db_WuLiuOrder where comid = :comid and logisticsid = :logisticsid and paytype = '月结'
        union all select 'L' || id, '2', createdate, money + 0, ifnull(num, ''), createid from Db_BankLiuShui
            where comid = :comid and directiontype = '3' and directionid = :logisticsid and money + 0 < 0),
    r as (select e.*, (select total(g.m) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.k <= e.k) as after,
            row_number() over (order by createdate, k) as n from e
        where (:fmonth = '' or substr(createdate, 1, 7) = :fmonth) and (:startdate = '' or substr(createdate, 1, 10) >= :startdate)
            and (:enddate = '' or substr(createdate, 1, 10) <= :enddate))
select json_group_array(json_object('id', r.k, 'type', r.type, 'createdate', r.createdate, 'money', printf('%.15g', abs(r.m)), 'num', r.num,
        'xuhao_kj', r.n || '', 'xuhao_cn', r.n || '', 'createname', ifnull(u.username, ''), 'aftermoney', printf('%.15g', r.after),
        'aftermoney_dzf', printf('%.15g', r.after))) as data
    from (select * from r order by createdate desc, k desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) r
    left join Db_User u on '' || u.userid = r.creator
