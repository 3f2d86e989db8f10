-- 财务报表: ids 4201-4299.
-- 资产负债表 (Find_CwMemo ftype 2, backend/Reports.java): its sections (parentid 0) and their lines; the figures are summed
-- from the rows at the time of asking.
ALTER TABLE CwMemo ADD COLUMN parentid TEXT;
INSERT INTO CwMemo (id, comid, ftype, fname, fnamebak, parentid) VALUES
(4201, '1', '2', '流动资产', '', '0'), (4202, '1', '2', '非流动资产', '', '0'), (4203, '1', '2', '流动负债', '', '0'),
(4204, '1', '2', '非流动负债', '', '0'), (4205, '1', '2', '所有者权益', '', '0'),
(4206, '1', '2', '货币资金', '', '4201'), (4207, '1', '2', '应收账款', '', '4201'),
(4208, '1', '2', '应付账款', '', '4203'), (4209, '1', '2', '其他应付款', '', '4203'), (4210, '1', '2', '未分配利润', '', '4205');
-- 付款日志 (Get_usermoney_all_yfk): 何司机, owed an approved expense claim of 150.5 (20 of it paid) and a loan of 60, so 190.5.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4201, '1', '13900004201', '何司机', '888888', '888888', '1', '0', '0', '0', '', '3', '80', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000042010');
INSERT INTO StaffDue (id, comid, userid, kind, money, paid) VALUES (4201, '1', '4201', '1', '150.5', '20'), (4202, '1', '4201', '2', '60', '0');
-- his claims and loan (and last month's claim, paid 75 below)
INSERT INTO Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate) VALUES (4203, '1', '4201', '2201', '', '出车路费', '150.5', '1', '2026-12-02 09:00:00'), (4204, '1', '4201', '-1', '', '借支', '60', '1', '2026-12-03 09:00:00'), (4205, '1', '4201', '2201', '', '出车路费', '75', '2', datetime('now', 'start of month', '-1 month', '+2 days'));
-- 现金流量表 (Find_CwMemo ftype 3): the month's money in, out and their difference (backend/Reports.java).
INSERT INTO CwMemo (id, comid, ftype, fname, fnamebak, parentid) VALUES (4211, '1', '3', '现金流入小计', '', '0'),
(4212, '1', '3', '现金流出小计', '', '0'), (4213, '1', '3', '现金净流量', '', '0');
-- 现金付款凭证: each cash payment's voucher state (none: not printed yet); 王会计 paid 何司机's claim 75 in cash last month
-- and a customer paid 300 into the cash account.
CREATE TABLE IF NOT EXISTS PingZheng (liushuiid INTEGER PRIMARY KEY, isprinted TEXT, zhuangdingcount TEXT);
INSERT INTO Db_BankLiuShui (id, comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, num, yongtu, liushui, createid, createdate, ischeck, money_used, updatetime) VALUES
(4201, '1', '1', '-75', '0', '何司机', '4201', '1', '', 'LS4201', '报销付款', date('now', 'start of month', '-1 month', '+4 days'), '3',
    datetime('now', 'start of month', '-1 month', '+4 days'), '0', '0', '1700000042011'),
(4202, '1', '1', '300', '0', '马家粮油', '3101', '2', '', 'LS4202', '客户收款', date('now', 'start of month', '-1 month', '+6 days'), '3',
    datetime('now', 'start of month', '-1 month', '+6 days'), '0', '0', '1700000042012');
-- the 20 of his claim paid (StaffDue 4201) in cash this month, its voucher printed
INSERT INTO Db_BankLiuShui (id, comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, num, yongtu, liushui, createid, createdate, ischeck, money_used, updatetime) VALUES
(4203, '1', '1', '-20', '0', '何司机', '4201', '1', '', 'LS4203', '报销付款', '2026-12-05', '3', '2026-12-05 10:00:00', '0', '0', '1700000042013');
INSERT INTO PingZheng (liushuiid, isprinted, zhuangdingcount) VALUES (4203, '1', '1');
-- 工资核算 (FindAllFmoneyOfYwy): the salesman 秦业务, his customer 秦家小铺's two orders of this month (差价 12.5 + 8, 返利 30)
-- not yet settled, and last month's settlement of 200 awaiting the leader (Fmoney state 0 会计待审核, 1 领导待审核, 2 支付中).
CREATE TABLE IF NOT EXISTS Fmoney (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, fmonth TEXT, money TEXT, state TEXT);
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4202, '1', '13900004202', '秦业务', '888888', '888888', '1', '1', '0', '0', '', '2', '90', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000042020');
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, money_deposit, updatetime) VALUES
('', '0', '0', 4201, '1', '秦家小铺', '4202', '13700004201', '0', '0', '0', '秦家小铺', '2', '南街 1 号', '0', '0', '0', '0', 'C4201', '4202', '1', '1', '0', '0', '0', '1700000042021');
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, money_chajia, money_fanli, updatetime) VALUES
(4201, '1', 'XS4201', strftime('%Y-%m-%d 09:00:00', 'now', 'start of month'), '销售开单', '4201', '秦家小铺', '4202', '秦业务', '1', '秦业务', '4', '', '', '300', '12.5', '30', '1700000042022'),
(4202, '1', 'XS4202', strftime('%Y-%m-%d 10:00:00', 'now', 'start of month'), '销售开单', '4201', '秦家小铺', '4202', '秦业务', '1', '秦业务', '4', '', '', '100', '8', '0', '1700000042023');
INSERT INTO Fmoney (id, comid, userid, fmonth, money, state) VALUES (4201, '1', '4202', strftime('%Y-%m', 'now', 'start of month', '-1 month'), '200', '1');
-- 秦业务's orders' other fields as the other seeded orders carry them (the legacy lists read sendtype1, the lists parse the money)
UPDATE Db_XsOrder SET province = '', city = '', area = '', agencyprice = '0', ydk = '0', yidakuan = '0', payprice = '0', bak = '',
    zdata = '10', mol = '不抹零', detail_array = '[]', sendtype1 = '1', sendtype2 = '0', money_cj = '0', money_tifu = '0' WHERE id IN (4201, 4202);
