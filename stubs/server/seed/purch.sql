-- Suppliers and purchasing (backend/Purch.java, seed/acts/*Gys*.sql, Find_ProductByGysID, Get_Cgshangxian, FindGysDzd).
-- 孔采购 holds the legacy post 采购 (6: 开单采购, 供应商对账单).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2001, '1', '13900002001', '孔采购', '888888', '888888', '1', '0', '0', '6', '6', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002001');

-- 恒丰果汁厂 supplies 芒果汁 1L (bought at 4 元/瓶, 48 元/箱 of 12; at most 120 瓶 an order; 2 瓶 a day go out, kept for 10 to 30 days): one order of 10 箱 (480) stocked in
-- and posted (已入账, state 4), 180 of it paid, 300 still payable.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(2001, '1', '恒丰果汁厂', '', '郑经理', '300', '13600002001', '', '0', '0', '[{"productid":"2001","cgprice":"4","ftype":"0","unittype":"2","count_cg":"1"}]', '0', '0', '180', 300, 0, 0, '1700000002002');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, shuliangshangxian0, createdate, updatetime, rijun_chuku, mindays, maxdays, count_djrk, count_qh) VALUES
(2001, '1', '1', '1', '1', '芒果汁 1L', '6900000020011', 'P2001', '6', '72', '4', '48', '瓶', '1L', '箱', '12', '0', '1', '0', '0', '120', '2026-11-01 09:00:00', '1700000002003', '2', '10', '30', '0', '0');
-- 青梅汁 500ml (2002, below) has no place yet: its batch note names none, so a stock-in of it asks for one.
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(2002, '1', '2002', '2002', '', '2026-11-01', '2026-11-01', '0', '0', '2026-11-01 09:00:00', '1700000002009', '0');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, ptype, createid, createname, createdate, username_rkr, createdate_ruku, productDetail, reply_array, hasread, productids, updatetime) VALUES
(2001, '1', '2001', '恒丰果汁厂', 'CG202611302001', '1', '480', '', '0', '', '0', '2001', '孔采购', '2026-11-30 09:00:00', '赵仓管', '2026-11-30 15:00:00', '[{"productid":"2001","name":"芒果汁 1L","unittype":"2","unit":"箱","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"12","count":"10","price":"48","allmoney":"480","detail":[]}]', '', '', '2001', '1700000002004');
UPDATE Db_Cgd SET state = '4', username_rz = '孔采购', createdate_rz = '2026-11-30 16:00:00' WHERE id = 2001;
INSERT INTO Db_BankLiuShui (id, comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, num, createid, createdate, ischeck, money_used, updatetime) VALUES
(2001, '1', '1', '-180', '0', '恒丰果汁厂', '2001', '4', '', 'LS2001', '2001', '2026-12-01 10:00:00', '0', '0', '1700000002005');

-- 江南饮品 (成品往来, Gen B): 5 箱 of 芒果汁 1L (at its price of 4 元/瓶) and 30 瓶 of 青梅汁 500ml (3 元/瓶, 24 a 箱) stocked in
-- (state 1), awaiting posting (待入账); nothing owed yet.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(2002, '1', '江南饮品', '', '钱经理', '0', '13600002002', '', '0', '0', '[{"productid":"2001","cgprice":"4","ftype":"0","unittype":"2","count_cg":"1"}]', '0', '0', '0', 0, 0, 0, '1700000002006');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, ptype, createid, createname, createdate, username_rkr, createdate_ruku, productDetail, reply_array, hasread, productids, updatetime) VALUES
(2002, '1', '2002', '江南饮品', 'CG202611282002', '1', '330', '', '0', '', '0', '2001', '孔采购', '2026-11-28 09:00:00', '赵仓管', '2026-11-28 15:00:00', '[{"productid":"2001","name":"芒果汁 1L","unittype":"2","unit":"箱","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"12","count":"5","price":"48","allmoney":"240","detail":[]},{"productid":"2002","name":"青梅汁 500ml","unittype":"1","unit":"瓶","unit1":"瓶","unit3":"500ml","unit4":"箱","productcount":"24","count":"30","price":"3","allmoney":"90","detail":[]}]', '', '', '2001,2002', '1700000002007');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, createdate, updatetime, rijun_chuku, mindays, maxdays, count_djrk, count_qh) VALUES
(2002, '1', '1', '1', '1', '青梅汁 500ml', '6900000020028', 'P2002', '5', '120', '3', '72', '瓶', '500ml', '箱', '24', '0', '1', '0', '0', '2026-11-01 09:00:00', '1700000002008', '2', '10', '30', '0', '0');
