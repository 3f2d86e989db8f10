-- Customer visits (backend/Visit.java): a visit is a sign-in (Sign_Record) that names its customer
-- (customid) and what was said (context). 林外勤 (2901) is a salesman out of the office, at 成都市金牛区一环路北一段1号
-- (30.7000, 104.0500); his customers about him: 北城便利店 visited ten days ago, 北门粮油店 never visited, the prospect
-- 新开茶铺, 北站五金 (a photo on file, for Gen B's 回访); 孙业务's 金牛副食店 (no sale for 300 days); 城南超市 is far away.
ALTER TABLE Sign_Record ADD COLUMN customid TEXT NOT NULL DEFAULT '';
ALTER TABLE Sign_Record ADD COLUMN context TEXT NOT NULL DEFAULT '';
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2901, '1', '13900002901', '林外勤', '888888', '888888', '1', '1', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002901');
INSERT INTO Db_KeHu (customerid, comid, customername, companyname, ywyid, mobile, state, ishide, sex, levelid, lat, lng, address, imgs, date_sell_last,
    detail_wuliu, contacts_detail, createid, headuserid, count_sell, money_receivable, money_past_receivable, money_yuejun, debt_balance, headimg, updatetime) VALUES
(2901, '1', '北城便利店', '北城便利店', '2901', '13700002901', '1', '0', '1', '2', '30.7010', '104.0505', '一环路北一段8号', '/img/kehu/2901.jpg', '', '[]', '[]', '2901', '2901', '3', '0', '0', '0', '0', '', '1700000002901'),
(2902, '1', '北门粮油店', '北门粮油店', '2901', '13700002902', '1', '0', '1', '2', '30.6995', '104.0510', '一环路北一段20号', '', '', '[]', '[]', '2901', '2901', '1', '300', '0', '0', '0', '', '1700000002902'),
(2903, '1', '新开茶铺', '新开茶铺', '2901', '13700002903', '1', '0', '0', '1', '30.7005', '104.0490', '一环路北一段3号', '', '', '[]', '[]', '2901', '2901', '0', '0', '0', '0', '0', '', '1700000002903'),
(2904, '1', '金牛副食店', '金牛副食店', '6', '13700002904', '1', '0', '1', '2', '30.7002', '104.0520', '一环路北一段30号', '', date('now', 'localtime', '-300 days'), '[]', '[]', '6', '6', '2', '0', '0', '0', '0', '', '1700000002904'),
(2905, '1', '城南超市', '城南超市', '2901', '13700002905', '1', '0', '1', '2', '30.6000', '104.0600', '城南大道1号', '', '', '[]', '[]', '2901', '2901', '1', '0', '0', '0', '0', '', '1700000002905'),
(2906, '1', '北站五金', '北站五金', '2901', '13700002906', '1', '0', '1', '2', '30.6990', '104.0495', '北站西路2号', '/img/kehu/2906.jpg', '', '[]', '[]', '2901', '2901', '2', '0', '0', '0', '0', '', '1700000002906');
INSERT INTO Sign_Record (comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, customid, context, createtime) VALUES
('1', '2901', '30.7010', '104.0505', '一环路北一段8号', '拜访', '', '70', '0', '', '', '', '2901', '介绍新品', datetime('now', 'localtime', '-10 days'));
-- 客户管理: 林外勤's new customer 待审批发部 awaits approval.
INSERT INTO Db_KeHu (customerid, comid, customername, companyname, ywyid, mobile, state, ishide, sex, levelid, lat, lng, address, imgs, date_sell_last,
    detail_wuliu, contacts_detail, createid, headuserid, count_sell, money_receivable, money_past_receivable, money_yuejun, debt_balance, headimg, updatetime) VALUES
(2910, '1', '待审批发部', '待审批发部', '2901', '13700002910', '0', '0', '1', '2', '30.6000', '104.1000', '东大街10号', '/img/kehu/2910.jpg', '', '[]', '[]', '2901', '2901', '0', '0', '0', '0', '0', '', '1700000002910');
-- 欠款余额调整: a change of what a customer owes awaits approval (state 0; 3 when a later one replaced it).
-- 北门粮油店 owes 300.
CREATE TABLE Dzd_Check (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, customid TEXT, userid TEXT, money TEXT, qiankuan TEXT,
    memo TEXT, state TEXT, createdate TEXT);
