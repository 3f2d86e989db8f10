-- Suppliers and purchasing (jobs 45-47, backend/Purch.java, seed/acts/*Gys*.sql, Find_ProductByGysID, Get_Cgshangxian, FindGysDzd).
-- 孔采购 holds the legacy post 采购 (6: 开单采购, 供应商对账单).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2001, '1', '13900002001', '孔采购', '888888', '888888', '1', '0', '0', '6', '6', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002001');

-- 恒丰果汁厂 supplies 芒果汁 1L (bought at 4 元/瓶, 48 元/箱 of 12; at most 120 瓶 an order): one order of 10 箱 (480) stocked in,
-- 180 of it paid, 300 still payable.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(2001, '1', '恒丰果汁厂', '', '郑经理', '300', '13600002001', '', '0', '0', '', '0', '0', '180', 300, 0, 0, '1700000002002');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, shuliangshangxian0, createdate, updatetime) VALUES
(2001, '1', '1', '1', '1', '芒果汁 1L', '6900000020011', 'P2001', '6', '72', '4', '48', '瓶', '1L', '箱', '12', '0', '1', '0', '0', '120', '2026-11-01 09:00:00', '1700000002003');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, username_rkr, createdate_ruku, productDetail, reply_array, hasread, productids, updatetime) VALUES
(2001, '1', '2001', '恒丰果汁厂', 'CG202611302001', '1', '480', '', '0', '', '2001', '孔采购', '2026-11-30 09:00:00', '赵仓管', '2026-11-30 15:00:00', '[{"productid":"2001","name":"芒果汁 1L","unittype":"2","unit":"箱","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"12","count":"10","price":"48","allmoney":"480","detail":[]}]', '', '', '2001', '1700000002004');
INSERT INTO Db_BankLiuShui (id, comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, num, createid, createdate, ischeck, money_used, updatetime) VALUES
(2001, '1', '1', '-180', '0', '', '2001', '4', '', 'LS2001', '2001', '2026-12-01 10:00:00', '0', '0', '1700000002005');
