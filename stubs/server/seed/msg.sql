-- Seed of the 迅邮 (group chat) and 待办 (to-do) tabs.

-- 迅邮: a group of 张总, 李内勤 and 王会计 (iscreate 1; its id is the groupid of its messages) and a message
-- 李内勤 sent an hour ago: read by its sender only, so unread for 张总 and 王会计.
INSERT INTO Db_QunZu (id, comid, iscreate, groupid, name, message, msgtype, userids, createid, createdate, hasread, deliveryid, noreadreply, replyjson, imgs, updatetime) VALUES
(1, '1', '1', '1', '销售群', '', '0', '1,2,3', '1', datetime('now', 'localtime', '-1 day'), '', '', '', '', '', '1700000002000'),
(2, '1', '0', '1', '', '明天上午九点开会', '0', '1,2,3', '2', datetime('now', 'localtime', '-1 hour'), '2', '2', '', '', '', '1700000002001');

-- 待办 待批准 / 会计 (Db_ShenHeOrder): 李内勤's expense waiting for 张总 and 钱主任, 钱主任's own waiting for 张总,
-- one at the accountant's step (102), one approved (100) and 赵仓管's stock count waiting for 钱主任 (moneytype 12).
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, ftype, ftype2, money, num, state, state_shenhe, userids_shenhe, postids, hasread, directionid, directiontype, imgs, bak, directionname, level_shenhe, detail_shenhe, detail_shenhelog, touserids, createid, createdate, reply_array, otherjson, updatetime) VALUES
(801, '1', '3', '11', '', '1', '200', 'SH202612010801', '0', '1', '1,5', '', '2', '2', '1', '', '拜访客户差旅', '李内勤', '1', '', '', '1,5', '2', '2026-12-01 09:00:00', '', '', '1700000002100'),
(802, '1', '3', '11', '', '2', '80', 'SH202612010802', '0', '1', '1', '', '5', '5', '1', '', '车间办公用品', '钱主任', '1', '', '', '1', '5', '2026-12-01 10:00:00', '', '', '1700000002101'),
(803, '1', '3', '11', '', '1', '150', 'SH202612010803', '0', '102', '3', '', '2', '2', '1', '', '客户招待', '李内勤', '2', '', '', '1,3', '2', '2026-12-01 11:00:00', '', '', '1700000002102'),
(804, '1', '3', '11', '', '1', '60', 'SH202612010804', '0', '100', '', '', '2,1,3', '2', '1', '', '快递费', '李内勤', '2', '', '', '1,3', '2', '2026-11-30 15:00:00', '', '', '1700000002103'),
(805, '1', '12', '', '', '', '-24', 'PD202612010805', '0', '1', '5', '', '4', '1', '0', '', '盘点破损', '矿泉水 550ml', '1', '', '', '5', '4', '2026-12-01 12:00:00', '', '', '1700000002104');

-- 待办 成品 / 物料 (Db_Product, stock warnings): stock L1 against rijun_chuku x mindays / maxdays; ftype 0 finished
-- goods, 1-4 materials. 801 below its minimum, 802 overstocked, 803 a material below its minimum with goods on the way.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L1, L1_zy, count_djrk, count_qh, issc, createdate, updatetime) VALUES
(801, '1', '1', '1', '1', '苹果汁 1L', '6900000000801', 'P801', '60', '10', '45', '7.5', '瓶', '箱', '箱', '6', '0', '0', '0', '0', '7', '30', '12', '24', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000002200'),
(802, '1', '1', '1', '1', '柠檬茶 500ml', '6900000000802', 'P802', '48', '4', '36', '3', '瓶', '箱', '箱', '12', '0', '0', '0', '0', '7', '15', '2', '600', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000002201'),
(803, '1', '1', '1', '1', 'PET 瓶坯', '6900000000803', 'M803', '0', '0', '0.3', '0.3', '个', '个', '个', '1', '1', '0', '0', '0', '10', '30', '100', '500', '0', '2000', '0', '0', '2023-11-01 09:00:00', '1700000002202');
-- 柠檬茶's 600 瓶 and 苹果汁's 24 at A区成品库 (place 1) have their batch notes.
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(802, '1', '802', '1', 'A区成品库', '2026-11-01', '2026-11-01', '0', '1', '2026-11-01 09:00:00', '1700000002203', '0'),
(105001, '1', '801', '1', 'A区成品库', '2026-11-01', '2026-11-01', '0', '1', '2026-11-01 09:00:00', '1700000002204', '0');

-- the badges the 待办 tab and its panes show: the user's 待批准 count (the requests awaiting a step, 1-99, that await him or
-- that he sent, as its list reads them) and the company's 会计 count (those awaiting the accountant, 102), kept as the
-- requests change; the company's 成品 / 物料 counts
UPDATE Db_User SET badge_xy_dpz = (SELECT count(*) FROM Db_ShenHeOrder s WHERE s.comid = Db_User.comid AND s.state_shenhe + 0 BETWEEN 1 AND 99 AND (instr(',' || s.userids_shenhe || ',', ',' || Db_User.userid || ',') > 0 OR s.createid = '' || Db_User.userid));
UPDATE Db_Com SET badge_xy_kj = (SELECT count(*) FROM Db_ShenHeOrder s WHERE s.comid = '' || Db_Com.id AND s.state_shenhe = '102');
CREATE TRIGGER badge_new AFTER INSERT ON Db_ShenHeOrder BEGIN UPDATE Db_User SET badge_xy_dpz = (SELECT count(*) FROM Db_ShenHeOrder s WHERE s.comid = Db_User.comid AND s.state_shenhe + 0 BETWEEN 1 AND 99 AND (instr(',' || s.userids_shenhe || ',', ',' || Db_User.userid || ',') > 0 OR s.createid = '' || Db_User.userid)) WHERE comid = new.comid; UPDATE Db_Com SET badge_xy_kj = (SELECT count(*) FROM Db_ShenHeOrder s WHERE s.comid = new.comid AND s.state_shenhe = '102') WHERE '' || id = new.comid; END;
CREATE TRIGGER badge_step AFTER UPDATE OF state_shenhe, userids_shenhe ON Db_ShenHeOrder BEGIN UPDATE Db_User SET badge_xy_dpz = (SELECT count(*) FROM Db_ShenHeOrder s WHERE s.comid = Db_User.comid AND s.state_shenhe + 0 BETWEEN 1 AND 99 AND (instr(',' || s.userids_shenhe || ',', ',' || Db_User.userid || ',') > 0 OR s.createid = '' || Db_User.userid)) WHERE comid = new.comid; UPDATE Db_Com SET badge_xy_kj = (SELECT count(*) FROM Db_ShenHeOrder s WHERE s.comid = new.comid AND s.state_shenhe = '102') WHERE '' || id = new.comid; END;
UPDATE Db_Com SET badge_xy_sc_cpyj = 1, badge_xy_cg_cpyj = 1, badge_xy_cg_wlyj = 1 WHERE id = 1;
