-- Workshop, production order and BOM screens (ids 5901-5949), in a company of their own, 5901
-- 梨汁示范厂, whose 严主任 (13900005901) holds 车间主任, 生产开单, 采购 and BOM管理 of the legacy hub. 梨汁饮料 (5901, 6 瓶 a 箱,
-- piece wage 1.5 a 箱) is made of 梨原浆 (5902, 原料, 0.5 L a bottle) and 梨汁瓶 (5903, 包材, 1 a bottle).
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5901, '梨汁示范厂', '梨汁示范', '0', '1', '5', '0', '0', '5', '5901', '0', '', '', '0', '0', '0', '0', '1', '1700000059010');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5901, '5901', '13900005901', '严主任', '888888', '888888', '1', '0', '0', '15', '15,7,6,14', '3', '96', '0', '0', '', '', '5901', '', '', '', '', '', '0', '0', '0', '1700000059011');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, jijiangongzi, shuidianfei, bomstate, L1, L1_zy, chcost, createdate, updatetime) VALUES
(5901, '5901', '1', '1', '1', '梨汁饮料', '6900000005901', 'P5901', '8', '48', '0', '0', '瓶', '500ml', '箱', '6', '0', '0', '0', '0', '1.5', '0.3', '0', '24', '0', '', '2026-12-01 09:00:00', '1700000059012'),
(5902, '5901', '1', '1', '1', '梨原浆', '6900000005902', 'M5902', '0', '0', '12', '12', 'L', 'L', 'L', '1', '1', '0', '0', '0', '', '', '0', '40', '0', '11', '2026-12-01 09:00:00', '1700000059013'),
(5903, '5901', '1', '1', '1', '梨汁瓶', '6900000005903', 'M5903', '0', '0', '0.4', '0.4', '个', '个', '个', '1', '3', '0', '0', '0', '', '', '0', '500', '0', '0.4', '2026-12-01 09:00:00', '1700000059014');
INSERT INTO Db_Bom (id, comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime) VALUES
(5901, '5901', '5901', '5902', '0.5', '0', '1700000059015'),
(5902, '5901', '5901', '5903', '1', '0', '1700000059016');
-- 车间主任 余料物料: materials left in the workshop (count) after production, which 退库 (WuLiao_TuiKu) sends back.
CREATE TABLE Cjzr_Yuliao (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, productid TEXT, count TEXT);
INSERT INTO Cjzr_Yuliao (id, comid, productid, count) VALUES (5901, '5901', '5902', '12');
-- 物料代领: materials the warehouse has put out for the workshop, state 0 待领料 until the workshop takes them (1 已领料).
CREATE TABLE Cjzr_Dailing (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, num TEXT, productid TEXT, count TEXT, state TEXT,
    createname TEXT, createdate TEXT);
INSERT INTO Cjzr_Dailing (id, comid, num, productid, count, state, createname, createdate) VALUES
(5901, '5901', 'LL202612125901', '5903', '60', '0', '严主任', '2026-12-12 09:00:00');
-- 车间货属: goods taken back (回收) to the workshop to be taken apart into their BOM's materials: state 0 to collect,
-- 1 awaiting 拆解, 2 taken apart (huishoudetail: each material's count to recover and recovered, JSON).
CREATE TABLE Cjzr_Huishou (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, num TEXT, productid TEXT, count TEXT, state TEXT,
    createname TEXT, createdate TEXT, huishoudetail TEXT DEFAULT '[]');
INSERT INTO Cjzr_Huishou (id, comid, num, productid, count, state, createname, createdate) VALUES
(5901, '5901', 'HS202612125901', '5901', '12', '1', '严主任', '2026-12-12 10:00:00');
-- 生产开单 → 成品预警: 梨汁饮料 2L (5904, 4 瓶 a 箱, piece wage 2 a 箱, 2 L 梨原浆 a bottle), made here (issc 1), its 8 瓶
-- below 10 days of 3 a day.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, jijiangongzi, shuidianfei, bomstate, L1, L1_zy, chcost, issc, mindays, rijun_chuku, count_qh, count_djrk, createdate, updatetime) VALUES
(5904, '5901', '1', '1', '1', '梨汁饮料 2L', '6900000005904', 'P5904', '20', '80', '0', '0', '瓶', '2L', '箱', '4', '0', '0', '0', '0', '2', '0.5', '0', '8', '0', '', '1', '10', '3', '0', '0', '2026-12-01 09:00:00', '1700000059017');
INSERT INTO Db_Bom (id, comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime) VALUES
(5903, '5901', '5904', '5902', '2', '0', '1700000059018');
-- 梨汁饮料's 24 瓶 at A区成品库 (place 1) have their batch note (an order of it names its place).
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(105154, '5901', '5901', '1', 'A区成品库', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000059019', '0');
