-- The accountant's screens (ids 5101-5199), in a company of their own, 5101 账务示范有限公司.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5101, '账务示范有限公司', '账务示范', '0', '1', '5', '0', '0', '5', '5102', '0', '', '', '0', '0', '0', '0', '1', '1700000051000');
-- Carriers owed monthly freight (Db_WuLiuBianDong): 远航物流 480, none yet put up for payment (会计 → 应付款 → 物流
-- puts part of it up); 长风物流 360, 150 of it approved and being paid (出纳付款日志's 物流 tab, Gen B 物流往来).
INSERT INTO Db_WuLiu (id, logisticsName, logisticsNickName, logisticsStr, state, dianhua, disable, rate_type, logistics_code, companyid, updatetime) VALUES
(5101, '远航物流', '远航', '远航物流', '0', '4000005101', '0', '1', 'YH', '5101', '1700000051001'),
(5102, '长风物流', '长风', '长风物流', '0', '4000005102', '0', '1', 'CF', '5101', '1700000051002');
INSERT INTO Db_WuLiuBianDong (id, comid, logisticsid, zhifutype, shouxufeipercent, carryfee_jianjun, money_balance_agencyprice, money_balance_yuejie, bak, money_qimo_last, sxfPercent, money_other, money_paying_kj, money_paying, updatetime) VALUES
(5101, '5101', '5101', '0', '1', '10', '0', '480', '', '0', '1', 0, 0, 0, '1700000051001'),
(5102, '5101', '5102', '0', '1', '10', '900', '360', '', '0', '1', 0, 0, 150, '1700000051002');
-- 长风物流's 900 collected on delivery (money_balance_agencyprice) is on two waybills, not yet printed nor handed over (会计 → 应收款 → 物流).
insert into Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, takeuser, carryfee, paytype,
    senddate, senddate_real, agencyprice, shouxufei, createdate, checkjian, money_receipted, type2, isprinted, churuku_state, fahuouser, takephone, updatetime) values
    (5101, '5101', '', '', 'XS5101', '5102', '长风物流', 'CF5101', '常记商行', '20', '提付', '2026-12-06', '2026-12-06', '600', '6',
        '2026-12-06 10:00:00', '2', '0', '0', '0', '0', '程会计', '13700005101', '1700000051011'),
    (5102, '5101', '', '', 'XS5102', '5102', '长风物流', 'CF5102', '常记商行', '10', '提付', '2026-12-07', '2026-12-07', '300', '3',
        '2026-12-07 10:00:00', '1', '0', '0', '0', '0', '程会计', '13700005101', '1700000051012');
-- The company's cash, the account its cash receipts go into.
INSERT INTO Db_Card (id, comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime) VALUES
(5101, '5101', '0', '现金', '现金', '', '0', '0', '', '0', '1700000051013');
-- A supplier owed 260, 90 of it approved and being paid (出纳付款日志's 采购供应商 tab).
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(5101, '5101', '长青纸业', '', '常经理', '260', '13600005101', '', '0', '0', '', '0', '90', '0', 260, 0, 0, '1700000051003');
-- 简物流 holds 物流往来 (post 24); Gen B 工作 lists it only to the developer mobiles (10000000001-5), so his is 10000000002.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5101, '5101', '10000000002', '简物流', '888888', '888888', '1', '0', '0', '24', '24', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000051004');
-- 程会计 holds 会计, 出纳, 费用管理 and 员工往来 (posts 2, 3, 19, 20) on 13800000003, one of the mobiles the legacy 会计 shows 应收款 / 应付款 to (isqyb).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5102, '5101', '13800000003', '程会计', '888888', '888888', '1', '0', '0', '2,3,19,20', '2,3,19,20', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000051005');
-- An expense item that 费用管理 → 按员工分配科目 gives to 简物流 (Save_ExpensetypeByuserid).
INSERT INTO Db_KeMu (id, comid, ftype, ishide, shangxianmoney, gudingmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
(5101, '5101', '会务费', '0', '', '', '0', '', '1', '5102', '程会计', '2026-12-01 09:00:00', '1700000051006');
-- 任师傅, owed 300 (员工往来: 工资奖金 and 发起支付 of his pay).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, money_payable, money_paying, money_paying_kj, updatetime) VALUES
(5103, '5101', '13900005103', '任师傅', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '300', '0', '0', '1700000051007');
-- A petty-cash box given a limit in 费用管理 → 小金库 → 小金库上限.
INSERT INTO Db_KeMu (id, comid, ftype, ishide, type, balance_jk, money_dzf_jk, bak, createid, createname, createdate, updatetime) VALUES
(5102, '5101', '会务备用金', '0', '2', '0', '0', '', '5102', '程会计', '2026-12-01 09:00:00', '1700000051008');
-- 丁师傅, owed 200 of 返利差价, which 员工往来 carries forward to 于师傅 (结转至其他用户).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, money_payable, money_paying, money_paying_kj, updatetime) VALUES
(5104, '5101', '13900005104', '丁师傅', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '200', '0', '0', '1700000051009'),
(5105, '5101', '13900005105', '于师傅', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '0', '0', '0', '1700000051010');
