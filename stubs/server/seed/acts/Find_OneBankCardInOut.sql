-- 现金账 (Fragment_Cashier_XianJinFlow) and a bank account's ledger (Fragment_Cashier_BankFlow): the entries of account cardid
-- (0 or empty: the company's first cash account, type 0) in month (yyyy-MM; empty: all), newest first (by date), 15 a page
-- (pageindex), each with its number on the account, in (type 1) or out (2), its amount, fee and the balance after it (账面余额);
-- kw in the counterpart or the note. A transfer (directiontype 7) is 内部转账, naming the other account's bank, holder and number;
-- another row is named by its use (yongtu, the receipttype2 its form sent), else by its counterpart's kind; num its bank statement code
-- (liushui), which 补全流水 fills in; no entry is voided (zuifeiuserid 0).
select json_group_array(json_object('id', l.id || '', 'bankcardordercount', l.n || '', 'createdate', l.createdate, 'direction', ifnull(l.direction, ''),
        'type', case when l.m < 0 then '2' else '1' end, 'money', abs(l.m), 'leavemoney', l.after, 'createname', l.createname, 'bak', ifnull(l.bak, ''),
        'shouxufei', ifnull(nullif(l.shouxufei, ''), '0'), 'receipttype2', case when l.directiontype = '7' then '内部转账' else coalesce(nullif(l.yongtu, ''),
            case l.directiontype when '0' then '其他收入' when '1' then '员工往来' when '2' then '客户往来' when '3' then '物流代收' when '4' then '供应商往来' when '6' then '小金库' end, '') end,
        'bankname2', ifnull((select b.name from Db_Bank b where b.id = o.bankid), ''), 'bankcardrealname2', ifnull(o.realname, ''),
        'bankcardnum2', ifnull(o.cardnum, ''), 'expenseid', '', 'zhuangdingcount', '', 'zuifeiuserid', '0', 'chongzhengnum', '',
        'flowid', l.id || '', 'num', ifnull(l.liushui, ''), 'bankcardid', l.bankcardid)) as data
    from (select * from (select f.id, f.bankcardid, f.liushui, f.createdate, f.direction, f.directionid, f.directiontype, f.yongtu, f.shouxufei, f.bak, f.money + 0 as m,
            ifnull(u.username, '') as createname, row_number() over (order by f.createdate, f.id) as n,
            (select money + 0 from Db_Card where id = c.id) - total(f.money + 0) over (order by f.createdate, f.id rows between 1 following and unbounded following) as after
        from Db_BankLiuShui f join (select case when :cardid in ('', '0') then (select min(id) from Db_Card where comid = :companyid and type = '0')
                else cast(:cardid as integer) end as id) c on cast(f.bankcardid as integer) = c.id
            left join Db_User u on u.userid = f.createid)
        where (:month = '' or substr(createdate, 1, 7) = :month) and (ifnull(direction, '') || ifnull(bak, '')) like '%' || :kw || '%'
        order by createdate desc, id desc limit 15 offset (max(cast(:pageindex as integer), 1) - 1) * 15) l
    left join Db_Card o on l.directiontype = '7' and o.id = cast(l.directionid as integer)
