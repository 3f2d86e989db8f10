-- 报销凭证's print preview (Activity_BaoXiao_PingZheng): the company's claim expenseid past approval, with its binding number
-- (暂未打印凭证 before its first print), its number, item, total, note, payee (the claimant) and its lines.
SELECT json_object('zhuangdingcount', ifnull(nullif(e.zhuangdingcount, ''), '暂未打印凭证'), 'code', 'BX' || e.id,
        'ftype1', ifnull(k.ftype, ''), 'ftype2', '报销', 'allmoney', e.allmoney, 'context', ifnull(e.context, ''), 'state', '',
        'username', ifnull(u.username, ''), 'createdate', e.createdate, 'isprinted', ifnull(e.isprinted, '0'),
        'detail', json((SELECT json_group_array(json_object('money', d.money, 'paymoney', d.money, 'bak', ''))
            FROM ExpenseDetail d WHERE d.expenseid = '' || e.id))) AS data
    FROM Expense e LEFT JOIN Db_KeMu k ON '' || k.id = e.ftype LEFT JOIN Db_User u ON '' || u.userid = e.userid
    WHERE e.comid = :comid AND e.id = cast(:expenseid AS integer) AND e.state NOT IN ('10', '5', '3', '7')
