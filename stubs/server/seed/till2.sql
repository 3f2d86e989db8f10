-- 出纳 (ids 5951-5999): a company of its own, 5951 收银示范有限公司, whose 甘出纳 (post 3 出纳) is
-- on 13800000006, a mobile the legacy 出纳 shows 应收款 / 应付款 to (isqyb), and 甘会计 (post 2 会计) on 13900005953. Only
-- work/chuna/FinesLedgerAndRewardsLegacyTest reads and changes these rows.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5951, '收银示范有限公司', '收银示范', '0', '1', '5', '0', '0', '5', '5951', '0', '', '', '0', '0', '0', '0', '1', '1700000059510');
-- 甘员工 owes two fines, 20 (迟到) and 25 (早退), and is owed nothing yet (money_payable 0: 工资奖金); 甘司机 is owed 80 and
-- owes a fine of 10.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, money_balance_flcj, money_payable, money_paying, money_paying_kj, updatetime) VALUES
(5951, '5951', '13800000006', '甘出纳', '888888', '888888', '1', '0', '0', '3', '3', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '0', '0', '0', '0', '1700000059511'),
(5952, '5951', '13900005952', '甘员工', '888888', '888888', '3', '0', '0', '0', '', '2', '90', '0', '0', '', '', '5951', '', '', '', '', '', '0', '0', '0', '0', '0', '0', '0', '1700000059512'),
(5953, '5951', '13900005953', '甘会计', '888888', '888888', '1', '0', '0', '2', '2', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '0', '0', '0', '0', '1700000059514'),
(5954, '5951', '13900005954', '甘司机', '888888', '888888', '3', '0', '0', '0', '', '2', '90', '0', '0', '', '', '5951', '', '', '', '', '', '0', '0', '0', '0', '80', '0', '0', '1700000059515');
INSERT INTO Fakuan (id, comid, userid, money, paid, bak, createdate) VALUES
(5951, '5951', '5952', 20, 0, '迟到', '2026-12-01 09:00:00'), (5952, '5951', '5952', 25, 0, '早退', '2026-12-02 09:00:00'),
(5953, '5951', '5954', 10, 0, '超速', '2026-12-03 09:00:00');
-- The company's cash, 1000 on hand.
INSERT INTO Db_Card (id, comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime) VALUES
(5951, '5951', '0', '现金', '现金', '', '1000', '0', '', '0', '1700000059513');
-- The address 甘出纳 sends the ledger to (导出到邮箱).
INSERT INTO Mail_Address (id, userid, sname, mailaddress) VALUES (5951, '5951', '甘出纳', 'gan@example.com');
