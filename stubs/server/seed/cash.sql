-- 出纳: a cashier of company 1 whose password no other test changes (会计, 出纳, 费用管理, 员工往来).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(1201, '1', '13900000040', '陈出纳', '888888', '888888', '1', '0', '0', '3', '2,3,19,20', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000001201');

-- 吴业务, a salesman whose two customers owe 800 and 200 (出纳 收款), and who is owed 500 (出纳 付款 员工).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, money_paying, money_payable, updatetime) VALUES
(1202, '1', '13900000041', '吴业务', '888888', '888888', '1', '1', '0', '0', '', '2', '90', '0', '0', '', '', '1', '2706', '', '', '', '', '0', '0', '0', '500', '500', '1700000001202');
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 1201, '1', '陈家超市', '1202', '13700001201', '0', '0', '0', '陈家超市', '2', '北街 8 号', '0', '0', '0', '0', 'C1201', '1202', '1', '0', '800', '0', '1700000001203'),
('', '0', '0', 1202, '1', '陈家小卖部', '1202', '13700001202', '0', '0', '0', '陈家小卖部', '2', '北街 9 号', '0', '0', '0', '0', 'C1202', '1202', '1', '0', '200', '0', '1700000001204');

-- The cashier's float, a cash account receipts and payments go through.
INSERT INTO Db_Card (id, comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime) VALUES
(1201, '1', '0', '出纳备用金', '出纳备用金', '', '1000', '0', '', '0', '1700000001205');

-- 陈氏食品厂, a supplier of finished goods owed 1000, of which 600 is approved for payment (出纳 付款 供应商).
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(1201, '1', '陈氏食品厂', '', '陈厂长', '1000', '13600001201', '', '0', '0', '', '0', '600', '0', 1000, 0, 0, '1700000001206');
-- Its 600 to pay: a payment request (acttype 2) passed, as 采购's 申请付款 leaves it, unpaid (money_wzf) until 出纳 pays it.
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, money, money_wzf, money_used, num, state, state_shenhe, userids_shenhe, directionid, directiontype, directionname, bak, hasread, reply_array, createid, createdate, datetime_insert, updatetime) VALUES
(1201, '1', '0', '2', '600', '600', '0', 'ZF1201', '0', '100', '1', '1201', '4', '陈氏食品厂', '', '', '[]', '1', '2026-12-02 10:00:00', '2026-12-02 10:00:00', '1700000001207');

-- 小金库: the cashier's petty-cash box holding 300 (Db_KeMu type 2; Gen B table 25, legacy Get_Jinku).
INSERT INTO Db_KeMu (id, comid, ftype, ishide, type, balance_jk, money_dzf_jk, bak, createid, createname, createdate, updatetime) VALUES
(2301, '1', '出纳零用金', '0', '2', '300', '0', '', '1201', '陈出纳', '2026-12-01 09:00:00', '1700000002301');

-- 现金银行账: the cashier's own bank card, which cash is paid into and drawn from.
INSERT INTO Db_Card (id, comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime) VALUES
(2302, '1', '1', '陈出纳', '出纳工行卡', '6222000000002302', '8000', '1', '', '0', '1700000002302');
