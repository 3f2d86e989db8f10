-- 出纳's staff receivables, fines and the 差价/返利 owed to salesmen (ids 5551-5599), in a company of their
-- own, 5551 罚款示范有限公司, whose cashier 罚出纳 is on 13800000005, a mobile the legacy 出纳 shows 应收款 / 应付款 to (isqyb).
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5551, '罚款示范有限公司', '罚款示范', '0', '1', '5', '0', '0', '5', '5551', '0', '', '', '0', '0', '0', '0', '1', '1700000055510');
-- 罚出纳 (post 3 出纳); 罚业务员 owes 120 of 差价/返利 taken in advance (money_balance_flcj -120) and a fine of 50 (迟到);
-- 返业务员 is owed 260 of settlements approved for paying (Fmoney state 2) and 40 more awaiting the accountant (state 0).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, money_balance_flcj, updatetime) VALUES
(5551, '5551', '13800000005', '罚出纳', '888888', '888888', '1', '0', '0', '3', '3', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '0', '1700000055511'),
(5552, '5551', '13900005552', '罚业务员', '888888', '888888', '3', '1', '0', '0', '', '2', '90', '0', '0', '', '', '5551', '', '', '', '', '', '0', '0', '0', '-120', '1700000055512'),
(5553, '5551', '13900005553', '返业务员', '888888', '888888', '3', '1', '0', '0', '', '2', '90', '0', '0', '', '', '5551', '', '', '', '', '', '0', '0', '0', '0', '1700000055513');
-- Fines imposed on staff (money) and what of each the cashier has received (paid).
CREATE TABLE IF NOT EXISTS Fakuan (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, money REAL, paid REAL NOT NULL DEFAULT 0, bak TEXT, createdate TEXT);
INSERT INTO Fakuan (id, comid, userid, money, paid, bak, createdate) VALUES (5551, '5551', '5552', 50, 0, '迟到', '2026-12-01 09:00:00');
CREATE TABLE IF NOT EXISTS Fmoney (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, fmonth TEXT, money TEXT, state TEXT);
INSERT INTO Fmoney (id, comid, userid, fmonth, money, state) VALUES (5551, '5551', '5553', '2026-10', '260', '2'), (5552, '5551', '5553', '2026-11', '40', '0');
