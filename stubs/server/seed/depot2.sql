-- Warehouse screens (ids 5851-5899), in a company of their own, 5851 转产示范有限公司, whose
-- warehouse keeper 转仓管 (13900005851, the head: ranklevel 99) holds 仓管, 发货管理 and 库存预警 as 赵仓管 does.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5851, '转产示范有限公司', '转产示范', '0', '1', '5', '0', '0', '5', '5851', '0', '', '', '0', '0', '0', '0', '1', '1700000058510');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5851, '5851', '13900005851', '转仓管', '888888', '888888', '1', '0', '0', '4', '4,5,12', '3', '99', '0', '0', '', '', '5851', '', '', '', '', '', '0', '0', '0', '1700000058511');
-- 库存预警 "+" 查看已预警物料, goods to hand over to production (转交给生产部, issc 1): 转产桂花糕 none in stock, 30 盒 short
-- (count_qh) for the orders; 转产桂花饼 5 盒 at place 1 against 10 days x 2 a day.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L1, L1_zy, count_djrk, count_qh, issc, baozhiqi, createdate, updatetime) VALUES
(5851, '5851', '1', '1', '1', '转产桂花糕', '6900000005851', 'P5851', '30', '5', '20', '4', '盒', '200g', '箱', '6', '0', '1', '0', '0', '10', '30', '3', '0', '0', '0', '30', '0', '180', '2026-11-01 09:00:00', '1700000058512'),
(5852, '5851', '1', '1', '1', '转产桂花饼', '6900000005852', 'P5852', '30', '5', '20', '4', '盒', '200g', '箱', '6', '0', '1', '0', '0', '10', '30', '2', '5', '0', '0', '0', '0', '180', '2026-11-01 09:00:00', '1700000058513');
-- 盘点审核单: 转库管 (under 转仓管) counted 盘点桂花酒 at place 1 (20 盒 booked) as 17, a loss of 3 awaiting 转仓管's approval (99).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5852, '5851', '13900005852', '转库管', '888888', '888888', '1', '0', '0', '4', '4', '2', '95', '0', '0', '', '', '5851', '', '', '', '', '', '0', '0', '0', '1700000058521');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L1, L1_zy, count_djrk, count_qh, issc, baozhiqi, createdate, updatetime) VALUES
(5853, '5851', '1', '1', '1', '盘点桂花酒', '6900000005853', 'P5853', '30', '5', '20', '4', '盒', '200g', '箱', '6', '0', '1', '0', '0', '10', '30', '0', '20', '0', '0', '0', '0', '180', '2026-11-01 09:00:00', '1700000058531');
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, ftype, ftype2, money, num, state, state_shenhe, userids_shenhe, postids, hasread, directionid, directiontype, imgs, bak, directionname, level_shenhe, detail_shenhe, detail_shenhelog, touserids, createid, createdate, reply_array, otherjson, updatetime) VALUES
(5851, '5851', '12', '1', '1', '', '-3', 'PD5851', '0', '99', '5851', '', '', '5853', '8', '', '瓶身破裂', '盘点桂花酒', '1', '', '[]', '5852,5851', '5852', '2026-12-14 10:00:00', '[]', '', '1700000058532');
-- 转产桂花饼's 5 盒 and 盘点桂花酒's 20 盒 at place 1 have their batch notes (an order of them names their place).
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(105152, '5851', '5852', '1', 'A区成品库', '2026-11-01', '2026-11-01', '0', '1', '2026-11-01 09:00:00', '1700000058533', '0'),
(105153, '5851', '5853', '1', 'A区成品库', '2026-11-01', '2026-11-01', '0', '1', '2026-11-01 09:00:00', '1700000058534', '0');
