-- Warehouse screens (ids 6301-6349), in a company of their own, 6301 明细示范有限公司, whose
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
