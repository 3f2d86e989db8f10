-- 费用管理 and expense claims (issue 19, jobs 62, 63): ids 2201-2299.
-- 费用管理 (Get_Expensetype): 王会计's company's item 交通费 with a limit of 300 for 王会计 and 孙业务 (type 1: a claim subject, Gen B's table 25).
INSERT INTO Db_KeMu (id, comid, ftype, ishide, shangxianmoney, gudingmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
(2201, '1', '交通费', '0', '300', '300', '0', '3,6', '1', '3', '王会计', '2026-12-01 09:00:00', '1700000022010');
-- Expense claims (我的 → 报销, SaveExpense / SaveExpenseDetail / FindMyExpense): state 10 会计审核中, 5 领导审核中, 1 待支付,
-- 3 已驳回, 7 作废; ftype = the Db_KeMu item (-1 a loan, -2 小金库支出); a line's receipt photos as the names the upload gave.
CREATE TABLE IF NOT EXISTS Expense (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, ftype TEXT, jinkuid TEXT,
    context TEXT, allmoney TEXT, state TEXT, createdate TEXT);
CREATE TABLE IF NOT EXISTS ExpenseDetail (id INTEGER PRIMARY KEY AUTOINCREMENT, expenseid TEXT, userid TEXT, money TEXT, pcode TEXT,
    file1 TEXT, file2 TEXT);
-- 王会计's claim for a taxi, paid out (待支付).
INSERT INTO Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate) VALUES
(2201, '1', '3', '2201', '', '出租车票', '86', '1', '2026-12-03 10:00:00');
INSERT INTO ExpenseDetail (id, expenseid, userid, money, pcode, file1, file2) VALUES (2201, '2201', '3', '86', '', 'taxi.jpg', '');
