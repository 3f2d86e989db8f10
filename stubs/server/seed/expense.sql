-- 费用管理 and expense claims: ids 2201-2299.
-- 费用管理 (Get_Expensetype): 王会计's company's item 交通费 with a limit of 300 for 王会计 and 孙业务 (type 1: a claim subject, Gen B's table 25).
INSERT INTO Db_KeMu (id, comid, ftype, ishide, shangxianmoney, gudingmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
(2201, '1', '交通费', '0', '300', '300', '0', '3,6', '1', '3', '王会计', '2026-12-01 09:00:00', '1700000022010');
-- Expense claims (table Expense: schema.sql); a line's receipt photos as the names the upload gave.
CREATE TABLE IF NOT EXISTS ExpenseDetail (id INTEGER PRIMARY KEY AUTOINCREMENT, expenseid TEXT, userid TEXT, money TEXT, pcode TEXT,
    file1 TEXT, file2 TEXT);
-- 王会计's claim for a taxi, paid out (待支付).
INSERT INTO Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate) VALUES
(2201, '1', '3', '2201', '', '出租车票', '86', '1', '2026-12-03 10:00:00');
INSERT INTO ExpenseDetail (id, expenseid, userid, money, pcode, file1, file2) VALUES (2201, '2201', '3', '86', '', 'taxi.jpg', '');
-- 利润表 (Find_CwMemo ftype 1): its lines in order, their figures computed from the month's orders and approved claims
-- (backend/Expense.java); 营业利润 and 净利润 follow the lines above them. fnamebak: the short name Update_CwMemo keeps.
CREATE TABLE IF NOT EXISTS CwMemo (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, ftype TEXT, fname TEXT, fnamebak TEXT);
INSERT INTO CwMemo (id, comid, ftype, fname, fnamebak) VALUES (2201, '1', '1', '营业收入', ''), (2202, '1', '1', '销售费用', ''),
(2203, '1', '1', '管理费用', ''), (2204, '1', '1', '财务费用', ''), (2205, '1', '1', '营业利润', ''), (2206, '1', '1', '净利润', '');
-- Last month's approved claims (Db_ShenHeOrder moneytype 9): 王会计's 管理费用 120 and 孙业务's 销售费用 80.
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, ftype, ftype2, money, num, state, state_shenhe, userids_shenhe, directionid,
    directiontype, directionname, hasread, reply_array, createid, createdate, datetime_insert, updatetime) VALUES
(2201, '1', '9', '2', '2201', '2', '120', 'BX2201', '0', '100', '1', '3', '1', '王会计', '', '[]', '3', datetime('now', 'start of month', '-1 month', '+14 days'), '', '1700000022011'),
(2202, '1', '9', '2', '2201', '1', '80', 'BX2202', '0', '100', '1', '6', '1', '孙业务', '', '[]', '6', datetime('now', 'start of month', '-1 month', '+19 days'), '', '1700000022012');
-- Passed claims are owed to their claimant until 出纳 pays them (money_wzf, as 待办's 通过 leaves them): 孙业务's 80 and an older 270, his 待付 350.
UPDATE Db_ShenHeOrder SET money_wzf = '80', money_used = '0' WHERE id = 2202;
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, ftype, ftype2, money, money_wzf, money_used, num, state, state_shenhe, userids_shenhe, directionid,
    directiontype, directionname, hasread, reply_array, createid, createdate, datetime_insert, updatetime) VALUES
(2203, '1', '9', '2', '2201', '1', '270', '270', '0', 'BX2203', '0', '100', '1', '6', '1', '孙业务', '', '[]', '6', datetime('now', 'start of month', '-2 month', '+9 days'), '', '1700000022013');
