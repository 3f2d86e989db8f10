-- Salespeople's call log (业务员沟通频率), as the phones report it: who called whom, when, for how
-- many seconds (0: not answered). calltype 1: the salesman ywyid called, 2: he was called. Read by
-- acts/Get_CallByMonth.sql (sums per salesman) and acts/Get_CallDetail.sql (his calls).
CREATE TABLE Call_Log (id INTEGER PRIMARY KEY, comid TEXT, ywyid TEXT, calltype TEXT, fromname TEXT, fromphone TEXT,
    toname TEXT, tophone TEXT, begintime TEXT, talktime INTEGER);
-- 孙业务 (userid 6): four calls this month, one of them unanswered, and one last month
INSERT INTO Call_Log VALUES
(4401, '1', '6', '1', '孙业务', '13900000006', '韩家超市', '13900004401', datetime('now', 'localtime', 'start of month', '+9 hours'), 200),
(4402, '1', '6', '2', '韩家超市', '13900004401', '孙业务', '13900000006', datetime('now', 'localtime', 'start of month', '+10 hours'), 45),
(4403, '1', '6', '1', '孙业务', '13900000006', '韩家小店', '13900004402', datetime('now', 'localtime', 'start of month', '+11 hours'), 400),
(4404, '1', '6', '1', '孙业务', '13900000006', '韩家小店', '13900004402', datetime('now', 'localtime', 'start of month', '+12 hours'), 0),
(4405, '1', '6', '1', '孙业务', '13900000006', '韩家超市', '13900004401', datetime('now', 'localtime', 'start of month', '-1 days', '+9 hours'), 300);
