-- 出纳: rows of company 1 that only the till tests (work/cn/TillTest,
-- work/chuna/TillLegacyTest) read and change.

-- 林记包装厂, a supplier owed 400 approved for payment (出纳 付款 供应商).
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(5001, '1', '林记包装厂', '', '林厂长', '400', '13600005001', '', '0', '0', '', '0', '400', '0', 400, 0, 0, '1700000005001');

-- 林家便利店, a customer of 吴业务 to be paid back 150 (出纳 付款 客户).
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, money_paying, updatetime) VALUES
('', '0', '0', 5001, '1', '林家便利店', '1202', '13700005001', '0', '0', '0', '林家便利店', '2', '南街 1 号', '0', '0', '0', '0', 'C5001', '1202', '1', '0', '0', '0', '150', '1700000005002');

-- The till's own account, paid from and into by these tests only.
INSERT INTO Db_Card (id, comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime) VALUES
(5001, '1', '0', '林出纳', '出纳找零金', '', '2000', '0', '', '0', '1700000005003');

-- 林记物流, a carrier holding the money it collected on two waybills (500 in all) for 林家便利店 (出纳 物流代收应收款).
insert into Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, takeuser, carryfee, paytype,
    senddate, senddate_real, agencyprice, shouxufei, createdate, checkjian, money_receipted, updatetime) values
    (5001, '1', '5001', '', 'XS5001', '5001', '林记物流', 'LJ5001', '林家便利店', '10', '提付', '2026-12-04', '2026-12-04', '300', '3',
        '2026-12-04 10:00:00', '1', '0', '1700000005004'),
    (5002, '1', '5001', '', 'XS5002', '5001', '林记物流', 'LJ5002', '林家便利店', '10', '提付', '2026-12-05', '2026-12-05', '200', '2',
        '2026-12-05 10:00:00', '1', '0', '1700000005005');

-- 林员工, staff of company 1 owed 90 of approved expense claims (出纳 报销待付款, seed/cash2.sql's StaffDue kind 1).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5001, '1', '13900005001', '林员工', '888888', '888888', '1', '0', '0', '0', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000005006');
insert into StaffDue (id, comid, userid, kind, money) values (5001, '1', '5001', '1', '90');
-- the claim approved (待支付)
insert into Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate) values (5003, '1', '5001', '2201', '', '出差车费', '90', '1', '2026-12-04 09:00:00');

-- 现金银行账调整 (Activity_Cashier_XjyhzHeDui): a change of an account's book balance awaiting approval (state -1 the
-- accountant's, 0 the leader's), money signed, balance the one it leaves; kept by Save_Tiaozheng_xjyhz, listed by
-- Get_Tiaozheng_xjyhz (Activity_XianJinYinHang_Shenhe).
create table BankAdjust (id integer primary key autoincrement, comid text, bankcardid text, userid text, money text, balance text,
    memo text, state text, createdate text);
