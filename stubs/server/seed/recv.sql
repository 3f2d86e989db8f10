-- Receiving (backend/Recv.java, seed/acts/Get_FahuoInfo.sql, Save_FahuoInfo.sql); ids 2601-2699.
-- 仓管 成品入库 (待入库: Db_Cgd state 0; its 入库 button books stock-in orders, ftype 5 生产入库单): 一车间's RK202612100001,
-- 10 箱 of 菠萝汁 1L (6 瓶 a case), whose place A-01 (library 1) a batch note (Db_KcShuoMing) names, as the note of its 12 瓶
-- there (place 1) does; RK202612100002, 5 箱 of 番石榴汁 1L, whose batch note names no place yet.
-- The category 果汁 of both (no shipper set: 设置成品归属发货管理 gives it one).
INSERT INTO Db_LeiBie (id, comid, name, percent1, percent2, ftype, guishu_fhy_disable, updatetime) VALUES (2601, '1', '果汁', '0', '0', '0', '', '1700000026000');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, mindays, maxdays, rijun_chuku, count_djrk, count_qh, createdate, updatetime) VALUES
(2601, '1', '2601', '1', '1', '菠萝汁 1L', '6900000002601', 'P2601', '60', '60', '40', '40', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '12', '0', '10', '30', '2', '0', '0', '2026-11-01 09:00:00', '1700000026010'),
(2602, '1', '2601', '1', '1', '番石榴汁 1L', '6900000002602', 'P2602', '66', '66', '44', '44', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '0', '0', '10', '30', '2', '0', '0', '2026-11-01 09:00:00', '1700000026020');
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(2601, '1', '2601', '2601', 'A-01', '2026-11-01', '2026-11-01', '0', '1', '2026-11-01 09:00:00', '1700000026030', '0'),
(2602, '1', '2602', '2602', '', '2026-11-01', '2026-11-01', '0', '0', '2026-11-01 09:00:00', '1700000026031', '0'),
(105003, '1', '2601', '1', 'A-01', '2026-11-01', '2026-11-01', '0', '1', '2026-11-01 09:00:00', '1700000026032', '0');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(2601, '1', '0', '一车间', 'RK202612100001', '0', '2400', '', '5', '', '5', '钱主任', '2026-11-28 09:00:00', '[{"productid":"2601","name":"菠萝汁 1L","unittype":"2","unit":"箱","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"6","count":"10","price":"240","allmoney":"2400","detail":[]}]', '', '', '2601', '1700000026040'),
(2602, '1', '0', '一车间', 'RK202612100002', '0', '1320', '', '5', '', '5', '钱主任', '2026-11-28 09:30:00', '[{"productid":"2602","name":"番石榴汁 1L","unittype":"2","unit":"箱","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"6","count":"5","price":"264","allmoney":"1320","detail":[]}]', '', '', '2602', '1700000026050');
-- 发货员's sender details (编辑发货人信息), one row a company: who ships, their phone and the place goods leave from.
CREATE TABLE Fahuo_Info (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT UNIQUE, fahuouser TEXT, fahuorenphone TEXT, provinceid TEXT,
    provincename TEXT, cityid TEXT, cityname TEXT, areaid TEXT, areaname TEXT, postsite TEXT, updatetime TEXT);
INSERT INTO Fahuo_Info (id, comid, fahuouser, fahuorenphone, provinceid, provincename, cityid, cityname, areaid, areaname, postsite, updatetime) VALUES
(2601, '1', '赵仓管', '13900000004', '1', '广东省', '2', '广州市', '3', '天河区', '天河路 1 号仓', '1700000026060');
-- 物流提货: a waybill of 顺达快运 already kept, whose number a new pick-up may not take again.
INSERT INTO Db_WuLiuOrder (id, comid, logisticsid, logisticsname, expressnum, takeuser, takephone, carryfee, paytype, checkjian, type2, churuku_state, createdate, updatetime) VALUES
(2601, '1', '1', '顺达快运', 'SD20261210001', '陈店长', '13700000001', '20', '提付', '3', '1', '0', '2026-12-10 10:00:00', '1700000026070');
-- 发货管理 录单 (work/fhgl/ActivityLuDanTest): 河西超市 (salesman 李内勤), whose order XS202612100101 awaits shipment (stateint 3)
-- with 顺达快运 named: 10 箱 of 矿泉水 from 一号仓's batch of 2026-11-20.
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, carryfeepercent, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, detail_wuliu, detail_price_info, updatetime) VALUES
('', '0', '0', 2601, '1', '河西超市', '2', '13700002601', '1', '0', '0', '河西超市', '2', '西大街 26 号', '1', '0', '3', '100_0_0', '0', 'C2601', '2', '1', '1', '0', '0', '[]', '[]', '1700000026080');
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, money_tifu, takeuser, takephone, address, zdlogisticsid, zdlogisticsname, checkjian, updatetime, province, city, area) VALUES
(2601, '1', 'XS202612100101', '2026-12-10 09:00:00', '销售开单', '2601', '河西超市', '2', '李内勤', '0', '李内勤', '3', '', '', '240', '240', '0', '0', '0', '10', '不抹零', '', '1', '0', '1', '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"24","count":"10箱","ordercount":"10","allmoney":"240"}]}]', '[{"productid":"1","productname":"矿泉水 550ml","productcount":"12","ordercount":"10","detail":[{"libraryid":"1","libraryname":"一号仓","count":"120","countstr":"10箱","startdate":"2026-11-20","unit":"瓶"}]}]', '240', '0', '0', '0', '刘店长', '13700002601', '西大街 26 号', '1', '顺达快运', '2', '1700000026090', '1', '2', '3');
-- 原单返货: 河西超市's order XS202612100102, shipped (4) by 顺达快运 under waybill SD20261210201, which the carrier brings back.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, money_tifu, takeuser, takephone, address, zdlogisticsid, zdlogisticsname, checkjian, updatetime) VALUES
(2602, '1', 'XS202612100102', '2026-12-10 10:00:00', '销售开单', '2601', '河西超市', '2', '李内勤', '0', '李内勤', '4', '', '', '120', '120', '0', '0', '0', '10', '不抹零', '', '1', '0', '1', '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"24","count":"5箱","ordercount":"5","allmoney":"120"}]}]', '[{"productid":"1","productname":"矿泉水 550ml","productcount":"12","ordercount":"5","detail":[{"libraryid":"1","libraryname":"一号仓","count":"60","countstr":"5箱","startdate":"2026-11-20","unit":"瓶"}]}]', '120', '0', '0', '0', '刘店长', '13700002601', '西大街 26 号', '1', '顺达快运', '1', '1700000026100');
INSERT INTO Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, fahuouser, takeuser, takephone, carryfee, paytype, agencyprice, checkjian, createdate, updatetime) VALUES
(2602, '1', '2601', '2602', 'XS202612100102', '1', '顺达快运', 'SD20261210201', '赵仓管', '刘店长', '13700002601', '15', '已付', '0', '1', '2026-12-10 11:00:00', '1700000026110');
-- 仓管 "+" 供应商入库: the supplier 绿源果汁厂, whose goods (productDetail) are 菠萝汁 1L at 40 a 瓶.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(2601, '1', '绿源果汁厂', '', '王经理', '0', '13600002601', '', '0', '0', '[{"productid":"2601","cgprice":"40","ftype":"0","unittype":"1"}]', '0', '0', '0', 0, 0, 0, '1700000026120');
