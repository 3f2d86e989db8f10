-- A member of staff's loans (借款对账单, Activity_JieKuan_DuiZhangDan; 会计's 员工借款): userid's loan entries on the accounts (Db_BankLiuShui
-- directiontype 1 whose use names a loan, 借): 2 支付 a loan paid out to him, 1 还款 one paid back, newest first with what he owes after
-- each (aftermoney), 15 a page (maxid).
with f as (select l.id, l.createdate, l.money + 0 as m, l.bak, l.num, l.bankcardid, l.createid from Db_BankLiuShui l
        where l.comid = :comid and l.directiontype = '1' and l.directionid = :userid and ifnull(l.yongtu, '') like '%借%'),
    e as (select f.*, (select total(-g.m) from f g where g.createdate < f.createdate or g.createdate = f.createdate and g.id <= f.id) as after from f)
select json_group_array(json_object('id', e.id || '', 'type', case when e.m < 0 then '2' else '1' end, 'createdate', e.createdate,
        'money', printf('%.15g', abs(e.m)), 'bak', ifnull(e.bak, ''), 'receipttype', case when c.type = '0' then '现金' else '转账' end,
        'accountname', ifnull(c.accountname, ''), 'printnum', ifnull(e.num, ''), 'zhuangdingcount', '', 'createname', ifnull(u.username, ''),
        'username', (select username from Db_User where '' || userid = :userid), 'aftermoney', printf('%.15g', e.after), 'aftermoney_dzf', '')) as data
    from (select * from e order by createdate desc, id desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) e
    left join Db_Card c on c.id = cast(e.bankcardid as integer) left join Db_User u on '' || u.userid = e.createid
