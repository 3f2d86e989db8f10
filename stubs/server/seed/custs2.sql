-- Customers and field sales (issue 12), rows 5701-5749 only. 区业务 (role 6) with two customers of their areas
-- (Db_KeHu.areas, county ids): 西湖区域店 in 西湖区 (8) and 南山区域店 in 南山区 (5): 客户管理's 按区域查看客户 of 西湖区
-- lists the first only.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5701, '1', '13900005701', '区业务', '888888', '888888', '6', '1', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1600000570100');
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, areas, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 5702, '1', '西湖区域店', '5701', '13700005702', '1', '0', '0', '西湖区域店', '2', '西湖路 2 号', '8', '0', '0', '0', '0', 'C5702', '5701', '1', '0', '0', '0', '1600000570102'),
('', '0', '0', 5703, '1', '南山区域店', '5701', '13700005703', '1', '0', '0', '南山区域店', '2', '南山路 3 号', '5', '0', '0', '0', '0', 'C5703', '5701', '1', '0', '0', '0', '1600000570103');
