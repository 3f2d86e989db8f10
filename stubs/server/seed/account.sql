-- Account area: users without a company who join or create one, a user who changes
-- the password, a company whose download_version2 asks for the app update, and the developer mobiles.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(31, '升级测试有限公司', '升级测试', '0', '1', '1', '0', '0', '1', '34', '0', '', '1', '0', '0', '0', '0', '1', '1700000003100');

INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(31, '-1', '13900000031', '林待加入', '888888', '888888', '1', '0', '0', '', '', '', '', '0', '0', '', '', '', '', '', '', '', '', '0', '0', '0', '1700000003101'),
(32, '-1', '13900000032', '黄待建', '888888', '888888', '1', '0', '0', '', '', '', '', '0', '0', '', '', '', '', '', '', '', '', '0', '0', '0', '1700000003102'),
(33, '1', '13900000033', '何改密', '888888', '888888', '1', '0', '0', '19', '19', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000003103'),
(34, '31', '13900000034', '高升级', '888888', '888888', '3', '0', '0', '0', '0', '', '', '0', '0', '', '', '', '', '', '', '', '', '0', '0', '0', '1700000003104'),
(35, '1', '13800000001', '开发者', '888888', '888888', '1', '0', '0', '19', '19', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000003105'),
(36, '1', '10000000001', '客服开发者', '888888', '888888', '1', '0', '0', '19', '19', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000003106');
