-- 现金付款凭证's print preview (Activity_DaYin_PingZheng): the company's cash payment bankcardinoutid (a flow out of a cash
-- account, as Find_BankCardInOutPrintlist lists them) with its binding number (暂未打印凭证 before its first print), its
-- payer, payee and one line: its use, the amount and its note as the summary (摘要).
SELECT json_object('zhuangdingcount', ifnull(nullif(v.zhuangdingcount, ''), '暂未打印凭证'), 'xianjinflowdate', ifnull(l.liushui, ''),
        'fukuanren', ifnull(u.username, ''), 'createdate', l.createdate, 'direction', ifnull(l.direction, ''), 'receipttype', '现金',
        'isprinted', ifnull(v.isprinted, '0'), 'detail', json_array(json_object('ftype2', ifnull(l.yongtu, ''), 'ftype', '',
        'money', printf('%g', -(l.money + 0)), 'paymoney', printf('%g', -(l.money + 0)), 'bak', ifnull(l.bak, '')))) AS data
    FROM Db_BankLiuShui l JOIN Db_Card c ON c.id = l.bankcardid AND c.type = '0' LEFT JOIN Db_User u ON u.userid = l.createid
        LEFT JOIN PingZheng v ON v.liushuiid = l.id
    WHERE l.comid = :comid AND l.id = :bankcardinoutid AND l.money + 0 < 0
