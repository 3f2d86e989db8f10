-- Warehouse screens not served elsewhere; ids 4701-4799.
-- Kucun_Setting: the company's stock settings by product kind (ftype 0 成品, 4 半成品, 1 原料, 2 辅料, 3 包材): the automatic
-- stock days (自动库存天数设置: mindays, maxdays) and which level counts (预警条件设置: minflag, maxflag; 1 手动, 2 自动,
-- 3 the lower, 4 the higher of both).
CREATE TABLE Kucun_Setting (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, ftype TEXT, mindays TEXT, maxdays TEXT, minflag TEXT,
  maxflag TEXT, userid TEXT, updatetime TEXT, UNIQUE (comid, ftype));
INSERT INTO Kucun_Setting (id, comid, ftype, mindays, maxdays, minflag, maxflag, userid, updatetime) VALUES
(4701, '1', '0', '10', '30', '1', '1', '1', '1700000047010'), (4702, '1', '4', '7', '15', '1', '1', '1', '1700000047020'),
(4703, '1', '1', '7', '30', '1', '2', '1', '1700000047030'), (4704, '1', '2', '15', '45', '2', '2', '1', '1700000047040'),
(4705, '1', '3', '15', '60', '1', '1', '1', '1700000047050');
-- 损耗桂花酿 (goods, 6 瓶 a 箱): 20 瓶 at 五号成品库 (place 5), 2 a day; its count of 2026-12-05 there found 4 瓶 missing and was
-- approved (100), so it shows in 库存盘点 → 损耗.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L5, L5_zy, count_djrk, count_qh, issc, baozhiqi, date_lastpandian, createdate, updatetime) VALUES
(4701, '1', '1', '1', '1', '损耗桂花酿', '6900000004701', 'P4701', '60', '10', '40', '7', '瓶', '500ml', '箱', '6', '0', '1', '0', '0', '10', '30', '2', '20', '0', '0', '0', '0', '365', '2026-12-05 10:00:00', '2026-11-01 09:00:00', '1700000047011');
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(4701, '1', '4701', '5', '五号成品库', '2026-11-15', '2026-11-15', '0', '5', '2026-11-15 09:00:00', '1700000047012', '0');
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, ftype, ftype2, money, num, state, state_shenhe, userids_shenhe, postids, hasread, directionid, directiontype, imgs, bak, directionname, level_shenhe, detail_shenhe, detail_shenhelog, touserids, createid, createdate, reply_array, otherjson, updatetime) VALUES
(4701, '1', '12', '1', '5', '', '-4', 'PD4701', '0', '100', '', '15', '', '4701', '8', '', '瓶身破裂', '损耗桂花酿', '1', '', '', '4', '4', '2026-12-05 10:00:00', '[]', '{"libraryname":"五号成品库","libraryid":"5","startdate":"2026-11-15"}', '1700000047013');
-- 新增桂花茶 (goods, dates typed by hand: n2_type 1): 12 瓶 at 五号成品库; 仓管's 新增库存 adds a batch of it.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, L5, L5_zy, count_djrk, count_qh, issc, baozhiqi, n2_type, createdate, updatetime) VALUES
(4702, '1', '1', '1', '1', '新增桂花茶', '6900000004702', 'P4702', '60', '10', '40', '7', '瓶', '500ml', '箱', '6', '0', '1', '0', '0', '10', '30', '2', '12', '0', '0', '0', '0', '365', '1', '2026-11-01 09:00:00', '1700000047021');
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(4702, '1', '4702', '5', '五号成品库', '2026-11-07', '2026-11-07', '0', '5', '2026-11-07 09:00:00', '1700000047022', '0');
-- 采购入库 (legacy 仓管 "+"): 钱主任's purchase CG202612144701 of 10 箱 新增桂花茶 from 华南饮料厂 awaits stock-in (state 0).
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, ptype, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(4701, '1', '1', '华南饮料厂', 'CG202612144701', '0', '2400', '', '0', '', '0', '5', '钱主任', '2026-12-14 10:00:00', '[{"productid":"4702","name":"新增桂花茶","guige":"500mlx6瓶/箱","unittype":"2","unit":"箱","unit1":"瓶","unit3":"500ml","unit4":"箱","productcount":"6","count":"10","price":"240","allmoney":"2400","detail":[]}]', '', '', '4702', '1700000047014');
-- 赵仓管's report address (仓库管理 "+" 导出实时库存到邮箱)
INSERT INTO Mail_Address (id, userid, sname, mailaddress) VALUES (4701, '4', '赵仓管', 'zhao@example.com');
-- 缺货桂花露 (goods): none in stock, 30 瓶 short (count_qh) for the orders, 12 awaiting stock-in: 18 missing; production makes it (issc 1), so
-- 库存预警 "+" 查看已预警物料's 成品生产缺货 and 生产入库's 成品缺货 list it; none issued a day yet, so it is under no stock warning.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, mindays, maxdays, rijun_chuku, count_djrk, count_qh, issc, baozhiqi, createdate, updatetime) VALUES
(4703, '1', '1', '1', '1', '缺货桂花露', '6900000004703', 'P4703', '60', '10', '40', '7', '瓶', '500ml', '箱', '6', '0', '1', '0', '0', '10', '30', '0', '12', '30', '1', '365', '2026-11-01 09:00:00', '1700000047031');
