-- Purchasing, production and petty cash, ids 3801-3899.
-- 车间主任 交库: 冯主管's plan SC202612150001 in production (scstate 2): 24 瓶 橙汁饮料 at a 100% yield, 7 L 橙汁原浆
-- (0.25 a bottle) and 25 果汁瓶 (1 a bottle) issued; 生产中 shows each one's 需使用 (countstr) and 已备料 (yblcountstr).
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(3801, '1', '0', '', 'SC202612150001', '0', '0', '', '3', '2', '20', '冯主管', '2026-12-01 08:00:00', '[{"productid":"2101","name":"橙汁饮料","unittype":"1","unit1":"瓶","unit3":"300ml","unit4":"箱","productcount":"12","count":"24","jijiangongzi":"0.2","chengpinlv":"100","countstr":"2箱","guige":"300mlx12瓶/箱","detail":[{"wlid":"2102","wlname":"橙汁原浆","count":"7","wlcount":"0.25","countstr":"6L","yblcountstr":"7L","unit1":"L","guige":"1L/L","shunhaolv":"5","shengchan":"0","dcount":"0","ycount":"0"},{"wlid":"2103","wlname":"果汁瓶","count":"25","wlcount":"1","countstr":"24个","yblcountstr":"25个","unit1":"个","guige":"1个/个","shunhaolv":"2","shengchan":"0","dcount":"0","ycount":"0"}]}]', '', '', '2101', '1700000038010');
-- 严物料 (rank level 95, no leader) holds 仓管, 成品往来 and 物料往来: the goods a supplier delivers are booked in and then posted.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3801, '1', '13900003801', '严物料', '888888', '888888', '1', '0', '0', '4', '4,6,22', '3', '95', '0', '0', '', '', '', '', '', '', '', '', '0', '0', '0', '1700000038000');
-- 物料往来: 明泉原料行 supplies the 原料 柠檬原浆 (6 元/L), whose place A-02 (library 1) a batch note names; 仓管's 供应商入库
-- books its deliveries in.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, mindays, maxdays, rijun_chuku, count_djrk, count_qh, createdate, updatetime) VALUES
(3801, '1', '1', '1', '1', '柠檬原浆', '6900000003801', 'M3801', '0', '0', '6', '6', 'L', '1L', 'L', '1', '1', '1', '0', '0', '0', '0', '10', '30', '2', '0', '0', '2026-12-01 09:00:00', '1700000038020');
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(3801, '1', '3801', '3801', 'A-02', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000038030', '1');
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(3801, '1', '明泉原料行', '', '何经理', '0', '13600003801', '', '0', '1', '[{"productid":"3801","cgprice":"6","ftype":"1","unittype":"1","count_cg":"1"}]', '0', '0', '0', 0, 0, 0, '1700000038040');
-- 开单采购 服务供应商: 顺心搬运队 offers the service 搬运服务 (80 元/次).
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, createdate, updatetime) VALUES
(3802, '1', '1', '1', '1', '搬运服务', '', 'F3802', '0', '0', '80', '80', '次', '', '', '1', '5', '1', '0', '0', '2026-12-01 09:00:00', '1700000038050');
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(3802, '1', '顺心搬运队', '', '陆队长', '0', '13600003802', '', '0', '5', '[{"productid":"3802","cgprice":"80","ftype":"5","unittype":"1","count_cg":"1"}]', '0', '0', '0', 0, 0, 0, '1700000038060');
-- 出纳 供应商待付款 → 支付批准日志: 清源包材厂 is owed 500, 300 of it approved for paying (孔采购's request passed by 钱主任);
-- a request for 120 more awaits 钱主任's approval.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(3803, '1', '清源包材厂', '', '唐经理', '500', '13600003803', '', '0', '3', '[]', '0', '300', '0', 500, 0, 0, '1700000038070');
INSERT INTO Zftz (id, comid, userid, sptype, type, moneytoid, moneytoname, money, handleids, passids, state, createtime) VALUES
(3801, '1', '2001', '6', '100', '3803', '清源包材厂', '300', ',5,', ',5,', '1', '2026-12-03 09:00'),
(3802, '1', '2001', '6', '100', '3803', '清源包材厂', '120', ',5,', ',', '0', '2026-12-04 09:00');
-- The company's approval rule (Gen B 发起支付, 其他应付款; legacy 审批设置 writes it): for a requester of rank level 95, 96, 97,
-- the code at (the leader's level - the requester's - 1; no leader: the head's 99): 0 passes at once, 1 goes to the leader (the
-- head) for approval, 2 passes and is reported. Here every request below the head awaits approval; the head's (99) pass at once.
UPDATE Db_Com SET level_shgz = '{"95":"1,1,1,1","96":"1,1,1","97":"1,1"}' WHERE id = 1;
-- 出纳 小金库待付款: the petty cash owes 严物料 150 (StaffDue kind 4).
INSERT INTO StaffDue (id, comid, userid, kind, money) VALUES (3801, '1', '3801', '4', '150');
