-- A member of staff's receivables log (Fragment_AllShouFuKuan, src 1): userid's fines (Fakuan), 1 发起罚款, and the fines he paid
-- (his Db_BankLiuShui receipts of 收取罚款), 2, newest first with what he owes after each (aftermoney), 15 a page (maxid).
with e as (select 'F' || id as k, '1' as type, createdate, money + 0 as m, ifnull(bak, '') as bak, '' as card from Fakuan where comid = :comid and userid = :userid
        union all select 'L' || id, '2', createdate, -(money + 0), ifnull(bak, ''), bankcardid from Db_BankLiuShui
        where comid = :comid and directiontype = '1' and directionid = :userid and money + 0 > 0 and ifnull(yongtu, '') like '%罚款%'),
    r as (select e.*, (select total(g.m) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.k <= e.k) as after from e)
select json_group_array(json_object('id', r.k, 'type', r.type, 'createdate', r.createdate, 'money', printf('%.15g', abs(r.m)), 'bak', r.bak,
        'createname', '', 'receipttype', case when c.type = '0' then '现金' when c.id is null then '' else '转账' end, 'accountname', ifnull(c.accountname, ''),
        'aftermoney', printf('%.15g', r.after), 'aftermoneyall', printf('%.15g', r.after), 'aftermoneyall_dzf', printf('%.15g', r.after))) as data
    from (select * from r order by createdate desc, k desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) r
    left join Db_Card c on c.id = cast(r.card as integer)
