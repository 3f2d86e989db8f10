-- Departments and the salesmen's records (backend/Org.java): the company's departments, three levels by parentid, 孙业务 in 成都组 and 吴业务 in 西安组 (their dept_id)
-- (GetDepartment, GetDepartmentThree; SetDepart puts staff into one: Db_User.dept_id), and 孙业务's field sign-ins of this month: a business trip (出差, two sign-ins
-- on one day) and a customer visit (拜访), which the month report (getYWYMonthRecord) and his days (getYWYDayRecord) count.
CREATE TABLE Department (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, sname TEXT, parentid TEXT, headuserid TEXT);

INSERT INTO Department (id, comid, sname, parentid, headuserid) VALUES
(2701, '1', '销售部', '0', '1'),
(2702, '1', '销售一区', '2701', '2'),
(2703, '1', '成都组', '2702', ''),
(2704, '1', '仓储部', '0', '4'),
(2705, '1', '销售二区', '2701', ''),
(2706, '1', '西安组', '2705', '');

INSERT INTO Sign_Record (id, comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, createtime) VALUES
(2701, '1', '6', '31.2304', '121.4737', '上海市黄浦区人民大道200号', '出差', '', '70', '0', '1', '6', '', date('now', 'localtime', 'start of month') || ' 09:00:00'),
(2702, '1', '6', '31.2304', '121.4737', '上海市黄浦区人民大道200号', '出差', '', '60', '0', '1', '6', '', date('now', 'localtime', 'start of month') || ' 17:30:00'),
(2703, '1', '6', '30.6720', '104.1010', '成都市成华区建设路5号', '拜访', '', '80', '0', '1', '', '', date('now', 'localtime', 'start of month') || ' 11:00:00');
