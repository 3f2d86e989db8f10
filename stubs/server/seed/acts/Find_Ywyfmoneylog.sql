-- A salesman's 返利差价 payment log (出纳 → 销售返利差价待付款 → 查看付款日志, Activity_TiCheng_DuiZhangDan): ywyid's month settlements (Fmoney) put
-- up for paying (3 返利和差价结转, with the month's rebate and price difference of his sold orders) and the payments made to him for them
-- (1 支付付款: his Db_BankLiuShui payments of 提成 / 返利 / 差价), newest first with what is still to pay after each, 15 a page (maxid).
-- checkid (a debt change of Dzd_Check, which a tap opens) is '0': neither a settlement nor a payment is linked to one.
with e as (select 'F' || f.id as k, '3' as type, f.fmonth || '-28' as createdate, f.fmonth, f.money + 0 as m, '' as card, '' as num, '' as creator,
            (select total(money_fanli) from Db_XsOrder o where o.ywyid = :ywyid and substr(o.createdate, 1, 7) = f.fmonth and o.stateint = '4') as fl,
            (select total(money_chajia) from Db_XsOrder o where o.ywyid = :ywyid and substr(o.createdate, 1, 7) = f.fmonth and o.stateint = '4') as cj
        from Fmoney f where f.comid = :comid and f.userid = :ywyid and f.state in ('2', '3')
        union all select 'L' || l.id, '1', l.createdate, '', l.money + 0, l.bankcardid, ifnull(l.liushui, ''), l.createid, 0, 0 from Db_BankLiuShui l
        where l.comid = :comid and l.directiontype = '1' and l.directionid = :ywyid and l.money + 0 < 0
            and (l.yongtu like '%提成%' or l.yongtu like '%返利%' or l.yongtu like '%差价%')),
    r as (select e.*, (select total(g.m) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.k <= e.k) as after from e)
select json_group_array(json_object('id', r.k, 'type', r.type, 'createdate', r.createdate, 'fmonth', r.fmonth, 'money', printf('%.15g', abs(r.m)),
        'fmoney', printf('%.15g', r.fl), 'cj', printf('%.15g', r.cj), 'fahuomoney', '0', 'tuihuomoney', '0', 'baocaimoney', '0', 'wlpsmoney', '0',
        'bankcard', case when c.type = '0' then '现金' else ifnull(c.accountname, '') end, 'bankcardnum', ifnull(c.cardnum, ''),
        'receipttype', case when c.type = '0' then '现金' when c.id is null then '' else '转账' end, 'receipttype2', '销售提成付款', 'flowdate', r.num,
        'fukuanusername', ifnull(u.username, ''), 'createname', ifnull(u.username, ''), 'bak', '', 'fakuandate', '', 'aftermoney', printf('%.15g', r.after),
        'checkid', '0')) as data
    from (select * from r order by createdate desc, k desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) r
    left join Db_Card c on c.id = cast(r.card as integer) left join Db_User u on '' || u.userid = r.creator
