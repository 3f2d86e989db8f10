-- 会计 → 报销表单 / 借款 / 小金库支出 (Fragment_KuaiJi_BaoXiao, typeid ftype: '' claims of an item, -1 loans, -2 petty cash; 0 any), the
-- notice centre's 报销 and 费用管理's claims: the company's claims of state 0 会计审核中 (10), 5 or 102 领导审核中 (待批准), 1 or 103 待支付,
-- 2 or 104 已支付, 3 驳回, 100 all,
-- context holding kw, newest first, page maxid of fcount; read (ExpenseRead) or not by userid, with who has read it.
select json_group_array(json_object('id', '' || e.id, 'ftype', e.ftype, 'ftype1',
    case e.ftype when '-1' then '借支' when '-2' then '小金库支出' else (select k.ftype from Db_KeMu k where '' || k.id = e.ftype) end,
    'fstate', case e.state when '10' then '会计审核中' when '5' then '领导审核中' when '1' then '待支付' when '3' then '已驳回' when '7' then '作废' else '已支付' end,
    'username', u.username, 'createname', u.username, 'headimg', ifnull(u.headimg, ''), 'code', e.createdate, 'createdate', e.createdate,
    'allmoney', e.allmoney, 'context', e.context, 'replycount', (select count(*) || '' from ExpenseReply r where r.expenseid = '' || e.id), 'kuaijiname', '', 'handleusername', '', 'chunaname', '',
    'hasread', ifnull((select group_concat(r.userid) from ExpenseRead r where r.expenseid = '' || e.id), ''),
    'ifhasread', case when exists (select 1 from ExpenseRead r where r.expenseid = '' || e.id and r.userid = :userid) then '1' else '0' end,
    'hasreadname', ifnull((select group_concat(v.username) from ExpenseRead r join Db_User v on '' || v.userid = r.userid where r.expenseid = '' || e.id), ''),
    'nohasreadname', '', 'userid', e.userid, 'iskechongdi', case when cast(ifnull(u.money_balance_ywqk, 0) as real) > 0 then '1' else '0' end,
    'isprinted', ifnull(e.isprinted, '0'), 'zhuangdingcount', ifnull(e.zhuangdingcount, ''), 'detail', json('[]'), 'replylist', json((select json_group_array(json_object('id', r.id || '', 'orderid', r.expenseid, 'userid', r.userid, 'touserid', r.touserid,
        'content', r.content, 'createdate', r.createdate, 'username', ifnull(a.username, ''), 'tousername', ifnull(b.username, '')))
        from ExpenseReply r left join Db_User a on '' || a.userid = r.userid left join Db_User b on '' || b.userid = r.touserid where r.expenseid = '' || e.id)), 'shenhelist', json('[]')))
    as data from (select * from Expense where comid = :comid and ifnull(context, '') like '%' || :kw || '%'
        and (:ftype = '0' or :ftype = '' and ftype not in ('-1', '-2') or ftype = :ftype)
        and (:state = '100' or state = case :state when '0' then '10' when '102' then '5' when '103' then '1' when '104' then '2' else :state end)
        order by id desc limit max(cast(:fcount as integer), 1) offset (max(cast(:maxid as integer), 1) - 1) * max(cast(:fcount as integer), 1)) e
    left join Db_User u on '' || u.userid = e.userid
