-- 现金账 (Fragment_Cashier_XianJinFlow): the entries of the company's cash account (cardid 0: the first of type 0) in month
-- (yyyy-MM; empty: all), newest first (by date), 15 a page (pageindex), each with its number on the account, in (type 1) or out (2),
-- its amount and the balance after it (账面余额); kw in the counterpart or the note.
select json_group_array(json_object('id', id || '', 'bankcardordercount', n || '', 'createdate', createdate, 'direction', ifnull(direction, ''),
        'type', case when m < 0 then '2' else '1' end, 'money', abs(m), 'leavemoney', after, 'createname', createname, 'bak', ifnull(bak, ''),
        'receipttype2', '', 'expenseid', '', 'zhuangdingcount', '', 'zuifeiuserid', '', 'chongzhengnum', '')) as data
    from (select * from (select f.id, f.createdate, f.direction, f.bak, f.money + 0 as m, ifnull(u.username, '') as createname,
            row_number() over (order by f.createdate, f.id) as n,
            (select money + 0 from Db_Card where id = c.id) - total(f.money + 0) over (order by f.createdate, f.id rows between 1 following and unbounded following) as after
        from Db_BankLiuShui f join (select min(id) as id from Db_Card where comid = :companyid and type = '0') c on cast(f.bankcardid as integer) = c.id
            left join Db_User u on u.userid = f.createid)
        where (:month = '' or substr(createdate, 1, 7) = :month) and (ifnull(direction, '') || ifnull(bak, '')) like '%' || :kw || '%'
        order by createdate desc, id desc limit 15 offset (max(cast(:pageindex as integer), 1) - 1) * 15)
