-- Warehouses and stock lists (backend/Warehouses.java), loaded after store.sql; ids 3701-3799.
-- Library (schema.sql): the company's kinds and their warehouses.
INSERT INTO Library (id, comid, parentid, columnid, name, flag, headuserid, headusername, createid, updatetime) VALUES
(3701, '1', 0, '', '成品', '0', '', '', '1', '1700000037010'), (3702, '1', 0, '', '半成品', '4', '', '', '1', '1700000037020'),
(3703, '1', 0, '', '原料', '1', '', '', '1', '1700000037030'), (3704, '1', 0, '', '辅料', '2', '', '', '1', '1700000037040'),
(3705, '1', 0, '', '包材', '3', '', '', '1', '1700000037050'),
(3711, '1', 3701, '1', 'A区成品库', '0', '4', '赵仓管', '1', '1700000037110'),
(3712, '1', 3701, '5', '五号成品库', '0', '4', '赵仓管', '1', '1700000037120'),
(3713, '1', 3703, '6', '六号原料库', '1', '4', '赵仓管', '1', '1700000037130');
-- In 五号成品库 (place 5): 核对橙汁 32 瓶 (5 箱 2 瓶, 4 a day: 8 days, below its 10 days' minimum); 核对柚子茶's batch there is used up.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L5, L5_zy, count_djrk, count_qh, issc, baozhiqi, date_lastpandian, createdate, updatetime) VALUES
(3701, '1', '1', '1', '1', '核对橙汁', '6900000003701', 'P3701', '48', '4', '36', '3', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '10', '30', '4', '32', '0', '0', '0', '0', '365', '2026-12-01 10:00:00', '2026-11-01 09:00:00', '1700000037011'),
(3702, '1', '1', '1', '1', '核对柚子茶', '6900000003702', 'P3702', '48', '4', '36', '3', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '10', '30', '2', '0', '0', '0', '0', '0', '365', '', '2026-11-01 09:00:00', '1700000037021'),
(3703, '1', '1', '1', '1', '核对梅子汁', '6900000003703', 'P3703', '48', '4', '36', '3', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '10', '30', '2', '0', '0', '0', '0', '0', '365', '', '2026-11-01 09:00:00', '1700000037023');
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(3701, '1', '3701', '5', '五号成品库', '2026-11-20', '2026-11-20', '0', '5', '2026-11-20 09:00:00', '1700000037012', '0'),
(3702, '1', '3702', '5', '五号成品库', '2026-11-05', '2026-11-05', '0', '5', '2026-11-05 09:00:00', '1700000037022', '0');
-- 销售退货单 (发货员's 物流提货, third tab): 城东超市's XT202612100001 came back by 顺达快运 (2 件 of 核对橙汁) and awaits hand-in
-- to stock (17); XT202612100002 was handed in already (20).
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, createname, stateint, hasread, headimg, allmoney, agencyprice, money_tifu, takeuser, takephone, address, zdlogisticsid, zdlogisticsname, checkjian, userid_tkrname, createdate_tuiku, ctakecheckusername, ctakecheckdate, sendtype1, sendtype2, detail_array, reply_array, updatetime) VALUES
(3701, '1', 'XT202612100001', '2026-12-10 09:00:00', '销售退货', '1', '城东超市', '2', '李内勤', '李内勤', '17', '', '', '96', '0', '15', '周店主', '13700003701', '西大街 7 号', '1', '顺达快运', '2', '周店主', '2026-12-10 09:00:00', '赵仓管', '2026-12-10 15:00:00', '1', '0', '[{"productid":"3701","name":"核对橙汁","guige":"1Lx6瓶/箱","detail":[{"startdate":"2026-11-20","countstr":"2箱"}]}]', '', '1700000037030'),
(3702, '1', 'XT202612100002', '2026-12-10 10:00:00', '销售退货', '1', '城东超市', '2', '李内勤', '李内勤', '20', '', '', '48', '0', '0', '周店主', '13700003701', '西大街 7 号', '1', '顺达快运', '1', '周店主', '2026-12-10 10:00:00', '赵仓管', '2026-12-10 16:00:00', '1', '0', '[{"productid":"3701","name":"核对橙汁","guige":"1Lx6瓶/箱","detail":[{"startdate":"2026-11-20","countstr":"1箱"}]}]', '', '1700000037031');
INSERT INTO Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, checkjian, type2, churuku_state, createdate, updatetime) VALUES
(3701, '1', '1', '3701', 'XT202612100001', '1', '顺达快运', 'SD3701001', '2', '1', '0', '2026-12-10 09:00:00', '1700000037032');
-- 仓管 成品入库 → 作废待入库 (26: void after its goods were set aside): XS202612110001's 2 箱 of 核对橙汁 (batch 2026-11-20, noted at
-- 五号成品库) go back to place 5; XS202612110002's 核对梅子汁 has no place noted.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, money_tifu, takeuser, takephone, address, zdlogisticsid, zdlogisticsname, checkjian, zuofeiname, zuofeidate, updatetime) VALUES
(3703, '1', 'XS202612110001', '2026-12-11 09:00:00', '销售开单', '1', '城东超市', '2', '李内勤', '0', '李内勤', '26', '', '', '96', '96', '0', '0', '0', '10', '不抹零', '', '1', '0', '3701', '[{"productid":"3701","productname":"核对橙汁","detail":[{"price":"48","count":"2箱","ordercount":"2","allmoney":"96"}]}]', '[{"productid":"3701","productname":"核对橙汁","productcount":"6","ordercount":"12","detail":[{"libraryid":"5","libraryname":"五号成品库","count":"12","countstr":"2箱","startdate":"2026-11-20","unit":"瓶"}]}]', '96', '0', '0', '0', '陈店长', '13700000001', '东大街 1 号', '1', '顺达快运', '', '李内勤', '2026-12-11 10:00:00', '1700000037033'),
(3704, '1', 'XS202612110002', '2026-12-11 09:30:00', '销售开单', '1', '城东超市', '2', '李内勤', '0', '李内勤', '26', '', '', '48', '48', '0', '0', '0', '10', '不抹零', '', '1', '0', '3703', '[{"productid":"3703","productname":"核对梅子汁","detail":[{"price":"48","count":"1箱","ordercount":"1","allmoney":"48"}]}]', '[{"productid":"3703","productname":"核对梅子汁","productcount":"6","ordercount":"6","detail":[{"libraryid":"5","libraryname":"五号成品库","count":"6","countstr":"1箱","startdate":"2026-10-01","unit":"瓶"}]}]', '48', '0', '0', '0', '陈店长', '13700000001', '东大街 1 号', '1', '顺达快运', '', '李内勤', '2026-12-11 10:30:00', '1700000037034');
-- 仓管 供应商入库 → 入库单: 核对果园's RK202612123701 (a supplier's delivery, ftype 6, booked in: 1) of 6 瓶 of 核对青梅汁, kept at
-- 五号成品库 (10 瓶 there), not yet read by 赵仓管; 编辑单据 changes its goods.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L5, L5_zy, count_djrk, count_qh, issc, baozhiqi, createdate, updatetime) VALUES
(3704, '1', '1', '1', '1', '核对青梅汁', '6900000003704', 'P3704', '48', '4', '36', '3', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '10', '30', '2', '10', '0', '0', '0', '0', '365', '2026-11-01 09:00:00', '1700000037041');
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(3704, '1', '3704', '5', '五号成品库', '2026-12-12', '2026-12-12', '0', '5', '2026-12-12 09:00:00', '1700000037042', '0');
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(3701, '1', '核对果园', '', '钟经理', '0', '13600003701', '', '0', '0', '[{"productid":"3704","cgprice":"36","ftype":"0","unittype":"1"}]', '0', '0', '0', 0, 0, 0, '1700000037043');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, ptype, createid, createname, createdate, username_rkr, createdate_ruku, productDetail, reply_array, hasread, productids, updatetime) VALUES
(3701, '1', '3701', '核对果园', 'RK202612123701', '1', '0', '', '6', '', '0', '4', '赵仓管', '2026-12-12 09:00:00', '赵仓管', '2026-12-12 09:00:00', '[{"productid":"3704","name":"核对青梅汁","ftype":"0","price":"36","unittype":"1","unit":"瓶","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"6","count":"6","detail":[]}]', '', '', '3704', '1700000037044');
-- the returns' other money fields as the other seeded orders carry them (the order lists parse them as numbers)
UPDATE Db_XsOrder SET ydk = '0', yidakuan = '0', qianfei = '0', payprice = '0', bak = '', zdata = '10', mol = '不抹零', money_cj = '0',
    money_chajia = '0', money_fanli = '0', productids = '3701', isywy = '0', receipt_type = '0' WHERE id IN (3701, 3702);
