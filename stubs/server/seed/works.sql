-- Workshop, BOM and cost screens not reached before (ids 5201-5299). 吕车间 holds 14, 15, 17: the legacy
-- hub's BOM管理, 车间主任, 成本管理 (Gen B shows these areas to postid_ty 0 only: 张总). 苹果汁饮料 (5201, 6 瓶 a 箱, piece wage 1.2 a 箱)
-- is made of 苹果原浆 (5202, 原料, bought at 10 a L, stock cost 9, 40 L in stock), 0.5 L a bottle; its production order
-- SC202612105201 awaits stock-in in 二车间.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5201, '1', '13900005201', '吕车间', '888888', '888888', '1', '0', '0', '14', '14,15,17', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000052010');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, jijiangongzi, shuidianfei, bomstate, L1, L1_zy, chcost, createdate, updatetime) VALUES
(5201, '1', '1', '1', '1', '苹果汁饮料', '6900000005201', 'P5201', '8', '48', '0', '0', '瓶', '500ml', '箱', '6', '0', '0', '0', '0', '1.2', '', '0', '30', '0', '', '2026-12-01 09:00:00', '1700000052011'),
(5202, '1', '1', '1', '1', '苹果原浆', '6900000005202', 'M5202', '0', '0', '10', '10', 'L', 'L', 'L', '1', '1', '0', '0', '0', '', '', '0', '40', '0', '9', '2026-12-01 09:00:00', '1700000052012');
INSERT INTO Db_Bom (id, comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime) VALUES
(5201, '1', '5201', '5202', '0.5', '0', '1700000052013');
-- 苹果汁饮料's 30 瓶 at A区成品库 (place 1) have their batch note too.
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(5201, '1', '5201', '1', 'A区成品库', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000052024', '0');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, product_detail_wuliao, reply_array, hasread, productids, updatetime) VALUES
(5201, '1', '0', '', 'SC202612105201', '0', '0', '', '3', '2', '5201', '吕车间', '2026-12-10 10:30:00', '[{"productid":"5201","name":"苹果汁饮料","unittype":"1","unit1":"瓶","unit3":"500ml","unit4":"箱","productcount":"6","count":"60","jijiangongzi":"0.2","chengpinlv":"98","countstr":"10箱","guige":"500mlx6瓶/箱","detail":[{"wlid":"5202","wlname":"苹果原浆","count":"30","wlcount":"0.5","countstr":"30L","yblcountstr":"30L","unit1":"L","guige":"1L/L","shunhaolv":"5","shengchan":"0","dcount":"0","ycount":"0"}]}]', '5202_30_5', '', '', '5201', '1700000052014');
-- 车间主任 (生产中): SC202612105202 of 苹果汁饮料 in production, its 30 L 苹果原浆 issued (5% loss allowed); 追加领料 adds to it.
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, product_detail_wuliao, reply_array, hasread, productids, updatetime) VALUES
(5202, '1', '0', '', 'SC202612105202', '0', '0', '', '3', '2', '5201', '吕车间', '2026-12-10 11:30:00', '[{"productid":"5201","name":"苹果汁饮料","unittype":"1","unit1":"瓶","unit3":"500ml","unit4":"箱","productcount":"6","count":"60","jijiangongzi":"0.2","chengpinlv":"98","countstr":"10箱","guige":"500mlx6瓶/箱","detail":[{"wlid":"5202","wlname":"苹果原浆","count":"30","countstr":"30L","unit1":"L","guige":"1L/L","shunhaolv":"5","shengchan":"0","dcount":"0","ycount":"0"}]}]', '5202_30_5', '', '', '5201', '1700000052015');
-- BOM管理 待审核: 葡萄汁饮料's bill of materials (0.4 L 苹果原浆 a bottle), saved by 吕车间, awaits approval.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, jijiangongzi, shuidianfei, bomstate, bomstateuserid, bomstatedatetime, L1, L1_zy, createdate, updatetime) VALUES
(5203, '1', '1', '1', '1', '葡萄汁饮料', '6900000005203', 'P5203', '8', '48', '0', '0', '瓶', '500ml', '箱', '6', '0', '0', '0', '0', '1', '0.5', '1', '5201', '2026-12-10 09:00:00', '0', '0', '2026-12-01 09:00:00', '1700000052016');
INSERT INTO Db_Bom (id, comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime) VALUES
(5202, '1', '5203', '5202', '0.4', '0', '1700000052017');
-- 采购's suppliers: 北坡包装厂 supplies 包材 (kind 3) only, 南湖原料行 原料 (kind 1).
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(5201, '1', '北坡包装厂', '', '马经理', '0', '13600005201', '', '0', '3', '', '0', '0', '0', 0, 0, 0, '1700000052018'),
(5202, '1', '南湖原料行', '', '秦经理', '0', '13600005202', '', '0', '1', '', '0', '0', '0', 0, 0, 0, '1700000052019');
-- 采购 查看全部成品: 山楂汁 1L with 8 瓶 in stock against a minimum of 10 days x 5 a day (at most 30 days), 12 awaiting stock-in; 生产入库 → 成品缺货:
-- 酸梅汤 1L, made here (issc 1), short of 30 瓶 with 10 in stock. 生产开单 预警: 苹果汁饮料 (made here, issc 1), 30 瓶 against 10 days x 5.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, count_djrk, count_qh, mindays, maxdays, rijun_chuku, shuliangshangxian0, createdate, updatetime) VALUES
(5204, '1', '1', '1', '1', '山楂汁 1L', '6900000005204', 'P5204', '6', '72', '4', '48', '瓶', '1L', '箱', '12', '0', '1', '0', '0', '8', '0', '12', '0', '10', '30', '5', '', '2026-12-01 09:00:00', '1700000052020'),
(5205, '1', '1', '1', '1', '酸梅汤 1L', '6900000005205', 'P5205', '6', '72', '4', '48', '瓶', '1L', '箱', '12', '0', '1', '0', '0', '10', '0', '0', '30', '', '0', '0', '120', '2026-12-01 09:00:00', '1700000052022');
-- 酸梅汤's 10 瓶 at A区成品库 (place 1) have their batch note, as stock booked in does (an order of it names its place).
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(5205, '1', '5205', '1', 'A区成品库', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000052023', '0');
UPDATE Db_Product SET issc = '1', mindays = '10', maxdays = '30', baozhiqi = '365', rijun_chuku = '5', count_qh = '0', count_djrk = '0' WHERE id = 5201;
UPDATE Db_Product SET issc = '1' WHERE id = 5205;
-- 山楂汁 1L's 8 瓶 at A区成品库 (place 1) have their batch note too (an order of it names its place).
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(105151, '1', '5204', '1', 'A区成品库', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000052025', '0');
