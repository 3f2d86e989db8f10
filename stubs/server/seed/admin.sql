-- Users and rights, company settings, field places, hygiene (jobs 64-67): ids 2401-2499.
-- 黄员工: a staff member whose post, leader, rank and document rights 张总 changes in the admin screens.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2401, '1', '13900002401', '黄员工', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002401');
