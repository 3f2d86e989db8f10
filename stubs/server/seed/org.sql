-- Departments and the salesmen's records (backend/Org.java): the company's departments, three levels by parentid
-- (GetDepartment, GetDepartmentThree; SetDepart puts staff into one: Db_User.dept_id), and 孙业务's field sign-ins of this month: a business trip (出差, two sign-ins
-- on one day) and a customer visit (拜访), which the month report (getYWYMonthRecord) and his days (getYWYDayRecord) count.
CREATE TABLE Department (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, sname TEXT, parentid TEXT, headuserid TEXT);

INSERT INTO Department (id, comid, sname, parentid, headuserid) VALUES
(2701, '1', '销售部', '0', '1'),
(2702, '1', '销售一区', '2701', '2'),
(2703, '1', '成都组', '2702', ''),
(2704, '1', '仓储部', '0', '4');

INSERT INTO Sign_Record (id, comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, createtime) VALUES
(2701, '1', '6', '31.2304', '121.4737', '上海市黄浦区人民大道200号', '出差', '', '70', '0', '1', '6', '', date('now', 'localtime', 'start of month') || ' 09:00:00'),
(2702, '1', '6', '31.2304', '121.4737', '上海市黄浦区人民大道200号', '出差', '', '60', '0', '1', '6', '', date('now', 'localtime', 'start of month') || ' 17:30:00'),
(2703, '1', '6', '30.6720', '104.1010', '成都市成华区建设路5号', '拜访', '', '80', '0', '1', '', '', date('now', 'localtime', 'start of month') || ' 11:00:00');

-- 组织架构 (Activity_ZhuZhiJiaGou, from the users' leaders): a company of its own, so no other area's lists change. The
-- chairman (rank 99, leader 0) heads it; the sales manager (leader 0) is a root of the tree, his salesman below him.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(2701, '组织示范有限公司', '组织示范', '0', '1', '1', '0', '0', '1', '2701', '0', '', '', '0', '0', '0', '0', '1', '1700000270100');

INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2701, '2701', '13900002701', '宋董事长', '888888', '888888', '3', '0', '0', '0', '0', '', '99', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000270101'),
(2702, '2701', '13900002702', '唐经理', '888888', '888888', '1', '0', '0', '', '', '', '90', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000270102'),
(2703, '2701', '13900002703', '许专员', '888888', '888888', '1', '1', '0', '', '', '', '80', '0', '0', '', '', '2702', '', '', '', '', '', '0', '0', '0', '1700000270103');
