-- Customers and field sales (issue 12, jobs 21-28): rows 4901-4999 only. 白业务 (role 6) with two approved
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
