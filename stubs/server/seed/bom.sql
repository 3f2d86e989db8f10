-- BOM, workshop, production and cost, ids 2101-2199: 橙汁饮料 (2101, goods, 12 瓶 a 箱) made of 橙汁原浆
-- (2102, 原料, 0.25 L a bottle) and 果汁瓶 (2103, 包材, 1 a bottle), piece wage 2.4 a 箱; its production plan SC202611300001
-- awaiting its materials (Db_Cgd ftype 3, scstate 0, 240 瓶
-- needing 60 L 原浆 and 240 瓶, with their average loss rates).
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, jijiangongzi, shuidianfei, bomstate, L1, createdate, updatetime) VALUES
(2101, '1', '1', '1', '1', '橙汁饮料', '6900000002101', 'P2101', '3', '36', '0', '0', '瓶', '300ml', '箱', '12', '0', '0', '0', '0', '2.4', '', '0', '100', '2026-12-01 09:00:00', '1700000021010'),
(2102, '1', '1', '1', '1', '橙汁原浆', '6900000002102', 'M2102', '0', '0', '8', '8', 'L', 'L', 'L', '1', '1', '0', '0', '0', '', '', '0', '500', '2026-12-01 09:00:00', '1700000021020'),
(2103, '1', '1', '1', '1', '果汁瓶', '6900000002103', 'M2103', '0', '0', '0.5', '0.5', '个', '个', '个', '1', '3', '0', '0', '0', '', '', '0', '1000', '2026-12-01 09:00:00', '1700000021030');
-- 橙汁饮料's 100 瓶 at A区成品库 (place 1) have their batch note.
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(105002, '1', '2101', '1', 'A区成品库', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000021011', '0');
INSERT INTO Db_Bom (id, comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime) VALUES
(2101, '1', '2101', '2102', '0.25', '0', '1700000021040'),
(2102, '1', '2101', '2103', '1', '0', '1700000021050');
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(2101, '1', '0', '', 'SC202611300001', '0', '0', '', '3', '0', '20', '冯主管', '2026-11-30 08:30:00', '[{"productid":"2101","name":"橙汁饮料","unittype":"1","unit1":"瓶","unit3":"300ml","unit4":"箱","productcount":"12","count":"240","jijiangongzi":"0.2","chengpinlv":"98","countstr":"20箱","guige":"300mlx12瓶/箱","detail":[{"wlid":"2102","wlname":"橙汁原浆","count":"60","countstr":"60L","unit1":"L","guige":"1L/L","shunhaolv":"5","shengchan":"0","dcount":"0","ycount":"0"},{"wlid":"2103","wlname":"果汁瓶","count":"240","countstr":"240个","unit1":"个","guige":"1个/个","shunhaolv":"2","shengchan":"0","dcount":"0","ycount":"0"}]}]', '', '', '2101', '1700000021060');
-- 成本管理: 橙汁原浆's stock cost (7.6 a L) below its purchase price.
UPDATE Db_Product SET chcost = '7.6' WHERE id = 2102;
UPDATE Db_Product SET L1_zy = '0' WHERE id IN (2101, 2102, 2103); -- nothing set aside yet (库存预警 subtracts it from the stock)
-- 一车间 (Gen B): 橙汁饮料 in production (scstate 2), not yet stocked in, 120 瓶.
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(2102, '1', '0', '', 'SC202611300002', '0', '0', '', '3', '2', '5', '钱主任', '2026-11-30 09:30:00', '[{"productid":"2101","name":"橙汁饮料","unittype":"1","unit1":"瓶","unit3":"300ml","unit4":"箱","productcount":"12","count":"120","jijiangongzi":"0.2","detail":[]}]', '', '', '2101', '1700000021070');
-- 一车间's 生产开单 (Gen B): 橙汁饮料 is made by workshop 1, its stock (100 瓶) below 10 days of its daily 20.
UPDATE Db_Product SET issc = '1', rijun_chuku = '20', mindays = '10', maxdays = '30', count_djrk = '0', count_qh = '0' WHERE id = 2101;
