-- Warehouse screens of issue 16, seventh part (ids 6301-6349), in a company of their own, 6301 明细示范有限公司, whose
-- warehouse keeper 明仓管 (13900006301, the head) holds 仓管, 发货管理 and 库存预警 as 赵仓管 does.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(6301, '明细示范有限公司', '明细示范', '0', '1', '5', '0', '0', '5', '6301', '0', '', '', '0', '0', '0', '0', '1', '1700000063010');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(6301, '6301', '13900006301', '明仓管', '888888', '888888', '1', '0', '0', '4', '4,5,12', '3', '99', '0', '0', '', '', '6301', '', '', '', '', '', '0', '0', '0', '1700000063011');
-- 库存核对: the kind 成品 with 明细成品库 (place 1) and the empty 明细空库 (place 2).
INSERT INTO Library (id, comid, parentid, columnid, name, flag, headuserid, headusername, createid, updatetime) VALUES
(6301, '6301', 0, '', '成品', '0', '', '', '6301', '1700000063020'),
(6311, '6301', 6301, '1', '明细成品库', '0', '6301', '明仓管', '6301', '1700000063021'),
(6312, '6301', 6301, '2', '明细空库', '0', '6301', '明仓管', '6301', '1700000063022');
-- 明细桂圆: 20 瓶 at place 1, booked in this month as 30 (RK6301) and 10 of them sold (XS6301); no warning levels set.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L1, L1_zy, count_djrk, count_qh, issc, baozhiqi, createdate, updatetime) VALUES
(6301, '6301', '1', '1', '1', '明细桂圆', '6900000006301', 'P6301', '30', '5', '20', '4', '瓶', '500g', '箱', '6', '0', '1', '0', '0', '10', '30', '1', '20', '0', '0', '0', '0', '180', '2026-11-01 09:00:00', '1700000063030');
-- Its stock movements (Db_KcBianDong, L1 the change at place 1: above 0 in, below 0 out), dated now.
INSERT INTO Db_KcBianDong (id, comid, customerid, productid, id_dj, num_dj, type_dj, state_dj, ywyid, date_churuku, createdate, unittype, L1, updatetime) VALUES
(6301, '6301', '', '6301', '6301', 'RK6301', '1', '1', '', datetime('now', 'localtime'), datetime('now', 'localtime'), '1', '30', '1700000063031'),
(6302, '6301', '', '6301', '6302', 'XS6301', '0', '4', '', datetime('now', 'localtime'), datetime('now', 'localtime'), '1', '-10', '1700000063032');
