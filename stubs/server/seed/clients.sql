-- Customers and field sales: rows 4901-4999 only. 白业务 (role 6) with two approved
-- customers, 白家超市 (owes 400, 100 of it past due) and 白家小铺 (owes 150), and a prospect, 白家潜客 (levelid 1).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4901, '1', '13900004901', '白业务', '888888', '888888', '6', '1', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000049001');

INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 4901, '1', '白家超市', '4901', '13700004901', '1', '0', '0', '白家超市', '2', '白云路 1 号', '0', '0', '0', '0', 'C4901', '4901', '1', '2', '400', '100', '1700000049011'),
('', '0', '0', 4902, '1', '白家小铺', '4901', '13700004902', '1', '0', '0', '白家小铺', '2', '白云路 2 号', '0', '0', '0', '0', 'C4902', '4901', '1', '1', '150', '0', '1700000049012'),
('', '0', '0', 4903, '1', '白家潜客', '4901', '13700004903', '1', '0', '0', '白家潜客', '1', '白云路 3 号', '0', '0', '0', '0', 'C4903', '4901', '1', '0', '0', '0', '1700000049013');
-- 白家超市 and 白家小铺 stand 1 and 2 km north of 白业务's round (30.60, 104.00): the 附近 page lists 白家超市 first.
UPDATE Db_KeHu SET lat = '30.609', lng = '104.0' WHERE customerid = 4901;
UPDATE Db_KeHu SET lat = '30.618', lng = '104.0' WHERE customerid = 4902;
-- 白隐业, a hidden salesman of 白家老店 (owes 80): 业务员管理's 查看已隐藏销售经理 lists him.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4902, '1', '13900004902', '白隐业', '888888', '888888', '6', '1', '1', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000049002');
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '80', 4904, '1', '白家老店', '4902', '13700004904', '1', '0', '0', '白家老店', '2', '白云路 4 号', '0', '0', '0', '0', 'C4904', '4902', '1', '1', '80', '0', '1700000049014');
-- 白显业, a salesman of 白家新铺 (owes 60), whom 业务员管理's test hides.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4903, '1', '13900004903', '白显业', '888888', '888888', '6', '1', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000049003');
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '60', 4905, '1', '白家新铺', '4903', '13700004905', '1', '0', '0', '白家新铺', '2', '白云路 5 号', '0', '0', '0', '0', 'C4905', '4903', '1', '1', '60', '0', '1700000049015');
-- The company's customer field templates (legacy 客户信息模板: Get_Customer_Tem, Save_Customer_Tem, Hide_Customer_Tem):
-- keytype 1 text, 2 one choice, 3 several of keyvalue (a_b_c); isempty 0 required.
CREATE TABLE Customer_Tem (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, keyname TEXT, keytype TEXT, keyvalue TEXT, isempty TEXT, ishide TEXT DEFAULT '0');
