-- A supplier's statement (供应商对账单): its posted purchase orders (已入账, state 4: type 1, raising what is payable) and the payments made
-- to it (Db_BankLiuShui directiontype 4, type 2), oldest first with the balance after each (amounts without trailing zeros), shown newest first, page :maxid of :fcount.
select json_group_array(json_object('id', id, 'type', type, 'money', money, 'cgdid', cgdid, 'createdate', createdate,
    'createname', createname, 'accountname', accountname, 'printnum', num, 'flowdate', createdate, 'zhuangdingcount', '',
    'aftermoney', aftermoney, 'aftermoney_dzf', aftermoney, 'faqiren', '', 'pizhunren', '')) as data
    from (select *, rtrim(rtrim(printf('%.2f', sum(delta) over (order by createdate, id)), '0'), '.') as aftermoney from (
    select 'c' || c.id as id, '1' as type, c.allmoney as money, c.num as cgdid, ifnull(nullif(c.createdate_rz, ''), c.createdate) as createdate,
        ifnull(nullif(c.username_rz, ''), c.createname) as createname, '' as accountname, '' as num, cast(c.allmoney as real) as delta
        from Db_Cgd c where c.comid = :comid and c.gysid = :gysid and c.ftype <> '3' and c.state = '4'
    union all
    select 'l' || l.id, '2', rtrim(rtrim(printf('%.2f', abs(cast(l.money as real))), '0'), '.'), '0', l.createdate, ifnull(u.username, ''), ifnull(k.accountname, ''),
        ifnull(l.num, ''), cast(l.money as real)
        from Db_BankLiuShui l left join Db_User u on u.userid = cast(l.createid as integer) left join Db_Card k on k.id = cast(l.bankcardid as integer)
        where l.comid = :comid and l.directiontype = '4' and l.directionid = :gysid)
    order by createdate desc, id desc limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
