-- The accountant's screens (ids 6001-6049), in a company of their own, 6001 史账示范有限公司.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(6001, '史账示范有限公司', '史账示范', '0', '1', '5', '0', '0', '5', '6001', '0', '', '', '0', '0', '0', '0', '1', '1700000060000');
-- 史会计 holds 会计 and 成品往来 (posts 2, 6) on 13800000006, an isqyb mobile (the legacy 会计 shows 应收款 / 应付款); 齐报销 claims expenses.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(6001, '6001', '13800000006', '史会计', '888888', '888888', '1', '0', '0', '2,6', '2,6', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000060001'),
(6002, '6001', '13900006002', '齐报销', '888888', '888888', '1', '1', '0', '', '', '3', '95', '0', '0', '', '', '6001', '', '', '', '', '', '0', '0', '0', '1700000060002');
-- 青禾农场 (成品往来), owed 400; its 供应商优惠 of 60 (QT6001) awaits the accountant (102): ActivityGysShenHe lists it under 全部.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(6001, '6001', '青禾农场', '', '禾经理', '400', '13600006001', '', '0', '0', '', '0', '0', '0', 400, 0, 0, '1700000060003');
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, money, money_wzf, money_used, num, state, state_shenhe, userids_shenhe, touserids, directionid,
    directiontype, directionname, bak, imgs, detail_shenhelog, hasread, reply_array, createid, createdate, datetime_insert, updatetime) VALUES
(6001, '6001', '0', '11', '60', '0', '0', 'QT6001', '0', '102', '', '', '6001', '4', '青禾农场', '损耗补偿', '', '', '', '[]', '6001', '2026-12-10 09:00:00', '2026-12-10 09:00:00', '1700000060004');
-- 齐报销's claims: 差旅费 88 awaits the accountant (10), 办公用品
-- 40 the leader (5), and 26 paid (2). Legacy 会计 → 原应付款 → 报销 lists him (FindExpenseGroupByUserid), 审核 opens his claims.
INSERT INTO Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate) VALUES
(6001, '6001', '6002', '6001', '', '差旅费', '88', '10', '2026-12-11 10:00:00'),
(6002, '6001', '6002', '6001', '', '办公用品', '40', '5', '2026-12-09 10:00:00'),
(6003, '6001', '6002', '6001', '', '停车费', '26', '2', '2026-12-01 10:00:00');
INSERT INTO Db_KeMu (id, comid, ftype, ishide, shangxianmoney, gudingmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
(6001, '6001', '差旅', '0', '', '', '0', '', '1', '6001', '史会计', '2026-12-01 09:00:00', '1700000060005');
-- 齐报销's 返利差价 (会计 → 原应付款 → 返利差价): a balance of 180, 120 at the close (期末), 50 of business debt.
UPDATE Db_User SET money_balance_flcj = '180', money_qimo_last = '120', money_balance_ywqk = '50' WHERE userid = 6002;
-- The staff's monthly 返利差价 statements (GetCacheInfo_Monthdzd_User02): 齐报销's of this month, opening at 120, 300 of goods, 90 of
-- 返利差价, 10 adjusted, 30 paid, closing at 180.
CREATE TABLE IF NOT EXISTS Monthdzd_User (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, fmonth TEXT, money_qichu REAL,
    money_huokuan REAL, money_yingfu_flcj REAL, money_shou REAL, money_fu REAL, money_tiaozhang REAL, money_chongdi REAL, money_qimo REAL, updatetime TEXT);
INSERT INTO Monthdzd_User (id, comid, userid, fmonth, money_qichu, money_huokuan, money_yingfu_flcj, money_shou, money_fu, money_tiaozhang, money_chongdi, money_qimo, updatetime) VALUES
(6001, '6001', '6002', strftime('%Y-%m', 'now', 'localtime'), 120, 300, 90, 0, 30, 10, 0, 180, '1700000060006');
-- the 30 paid of it, in 16 payments at the month's start (his 返利账单, Get_usermoneylogbydate_all_yfk, fills more than a page of 15).
INSERT INTO Db_BankLiuShui (id, comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, num, yongtu, liushui, createid, createdate, ischeck, money_used, updatetime)
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 16)
SELECT 6000 + i, '6001', '', CASE WHEN i <= 14 THEN '-2' ELSE '-1' END, '0', '齐报销', '6002', '1', '', 'LS' || (6000 + i), '返利差价',
    date('now', 'localtime', 'start of month'), '6001', datetime('now', 'localtime', 'start of month', '+' || i || ' minutes'), '0', '0', '' || (1700000060100 + i) FROM n;
-- 安达物流 collects on delivery for the company: 300 and 200 on two waybills sent this month (fees 3 and 2), none handed over yet
-- (会计 → 原应收款 lists it; its 对账单 lists the waybills).
INSERT INTO Db_WuLiu (id, logisticsName, logisticsNickName, logisticsStr, state, dianhua, disable, rate_type, logistics_code, companyid, updatetime) VALUES
(6002, '安达物流', '安达', '安达物流', '0', '4000006002', '0', '1', 'AD', '6001', '1700000060012');
INSERT INTO Db_WuLiuOrder (id, comid, logisticsid, logisticsname, orderid, ordernum, expressnum, fahuouser, takeuser, takephone, carryfee, paytype,
    agencyprice, shouxufei, checkjian, senddate, createdate, updatetime) VALUES
(6002, '6001', '6002', '安达物流', '0', 'XS6002', 'AD6002', '史会计', '周收货', '13700006002', '12', '提付', '300', '3', '2',
    strftime('%Y-%m-01 09:00:00', 'now', 'localtime'), strftime('%Y-%m-01 09:00:00', 'now', 'localtime'), '1700000060013'),
(6003, '6001', '6002', '安达物流', '0', 'XS6003', 'AD6003', '史会计', '吴收货', '13700006003', '8', '提付', '200', '2', '1',
    strftime('%Y-%m-01 10:00:00', 'now', 'localtime'), strftime('%Y-%m-01 10:00:00', 'now', 'localtime'), '1700000060014');
