-- 我的报销 (and the accountant's 报销 of one member of staff): userid's claims (an empty userid: the company's) of state (0: awaiting
-- approval, 10 or 5; 100: all; 101-104, 报销凭证: the claims past approval whose voucher is 101 未打印, 102 已打印, 103 不打印, 104 any),
-- context holding kw, newest first, page maxid of fcount; iskechongdi 1 where the claimant owes business debt (the accountant is asked whether to offset it).
select json_group_array(json_object('id', '' || e.id, 'ftype', e.ftype, 'ftype1',
    case e.ftype when '-1' then '借支' when '-2' then '小金库支出' else (select k.ftype from Db_KeMu k where '' || k.id = e.ftype) end,
    'fstate', case e.state when '10' then '会计审核中' when '5' then '领导审核中' when '1' then '待支付' when '3' then '已驳回' when '7' then '作废' else '已支付' end,
    'username', u.username, 'createname', u.username, 'headimg', '', 'code', e.createdate, 'createdate', e.createdate, 'allmoney', e.allmoney,
    'context', e.context, 'replycount', (select count(*) || '' from ExpenseReply r where r.expenseid = '' || e.id), 'kuaijiname', '', 'handleusername', '', 'chunaname', '', 'hasread', '', 'ifhasread', '1',
    'hasreadname', '', 'nohasreadname', '', 'userid', e.userid,
    'iskechongdi', case when cast(ifnull(u.money_balance_ywqk, 0) as real) > 0 then '1' else '0' end,
    'isprinted', ifnull(e.isprinted, '0'), 'zhuangdingcount', ifnull(e.zhuangdingcount, ''), 'detail', json('[]'), 'replylist', json((select json_group_array(json_object('id', r.id || '', 'orderid', r.expenseid, 'userid', r.userid, 'touserid', r.touserid,
        'content', r.content, 'createdate', r.createdate, 'username', ifnull(a.username, ''), 'tousername', ifnull(b.username, '')))
        from ExpenseReply r left join Db_User a on '' || a.userid = r.userid left join Db_User b on '' || b.userid = r.touserid where r.expenseid = '' || e.id)), 'shenhelist', json('[]')))
    as data from (select * from Expense where comid = :comid and (userid = :userid or :userid = '') and context like '%' || :kw || '%'
        and (:state = '100' or state = :state or (:state = '0' and state in ('10', '5')) or (:state in ('101', '102', '103', '104')
            and state not in ('10', '5', '3', '7') and (:state = '104' or ifnull(isprinted, '0') = '' || (:state - 101))))
        order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) e
    left join Db_User u on '' || u.userid = e.userid
