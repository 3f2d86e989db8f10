-- A petty-cash box's statement (Activity_Kuaiji_JinKu): box jinkuid's creation (type 0) and the money paid into it (type 1: its
-- Db_BankLiuShui receipts, directiontype 6, skipids the box), newest first with the balance after each, 15 a page (maxid).
with f as (select l.id, l.createdate, l.money + 0 as m, l.direction, l.bankcardid, l.createid from Db_BankLiuShui l
        where l.comid = :comid and l.directiontype = '6' and l.skipids = :jinkuid),
    e as (select f.id, '1' as type, f.createdate, f.m, f.direction, ifnull(c.accountname, '') as accountname, case when c.type = '0' then '现金' else '转账' end as receipttype,
            ifnull(u.username, '') as createname, (select balance_jk + 0 from Db_KeMu where id = cast(:jinkuid as integer))
                - (select total(g.m) from f g where g.createdate > f.createdate or g.createdate = f.createdate and g.id > f.id) as after
        from f left join Db_Card c on c.id = cast(f.bankcardid as integer) left join Db_User u on '' || u.userid = f.createid
        union all
        select 0, '0', k.createdate, 0, '', '', '', ifnull(k.createname, ''), (select balance_jk + 0 from Db_KeMu where id = k.id) - (select total(m) from f)
        from Db_KeMu k where k.id = cast(:jinkuid as integer) and k.comid = :comid)
select json_group_array(json_object('id', id || '', 'type', type, 'createdate', createdate, 'money', printf('%.15g', m), 'direction', direction,
        'accountname', accountname, 'receipttype', receipttype, 'createname', createname, 'shoukuanrenname', createname, 'faqirenname', createname,
        'shenherenname', '', 'bak', '', 'aftermoney', printf('%.15g', after))) as data
    from (select * from e order by createdate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
