-- Legacy 销售开单 and 仓管's 完成备货 on rows of their own (ids 3301-3399), so no other test's changes reach them; both sort
-- after the other areas' rows (updatetime 1600000003301…, order number of 2026-12-02 after 0102).
-- 莲湖商行 (3301): 李内勤's approved customer as 东湖商行 of order_o.sql: delivery address on carrier 1, the company pays the freight
-- up to 5 % of the factory total (carryfeetypedetail3 0_5), its last order's discount and rounding, and its last price of
-- 莲湖矿泉水 (1.8 a bottle / 21.6 a case, bought 3 times). 荷塘超市 (3302): the customer of order 3301 that 仓管 picks.
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, logisticsid, carryfeecdtype, carryfeetypedetail3, carryfeetypedetail4, carryfeepercent, zdata_last, mol_last, detail_wuliu, detail_price_info, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 3301, '1', '莲湖商行', '2', '13700003301', '1', '0', '0', '莲湖商行', '2', '莲湖路 1 号', '1', '0', '1', '1', '0_5', '', '', '10', '抹零到1元',
 '[{"id":"3301","customerid":"3301","province":"1","city":"2","area":"3","postsite":"莲湖路 1 号","takeuser":"莲店长","takephone":"13700003301","logisticsid":"1","isdefault":"1","lng":"113.36","lat":"23.12"}]',
 '[{"productid":"3301","xsprice1":"1.8","xsprice2":"21.6","unitype":"2","zdata":"10","count_sell":"3"}]',
 '0', 'C3301', '2', '1', '3', '0', '0', '1600000003301'),
('', '0', '0', 3302, '1', '荷塘超市', '2', '13700003302', '1', '0', '0', '荷塘超市', '2', '荷塘路 2 号', '1', '0', '1', '0', '', '', '', '10', '不抹零', '', '', '0', 'C3302', '2', '1', '1', '0', '0', '1600000003302');
-- Their products, as 矿泉水 550ml and 橙汁 1L: a case (unit4 箱) of count pieces (unit1/unit3), priced per piece (price1, cgprice1) and per case (price2, cgprice2), 500 at place 1; 莲湖橙汁 is of 果汁
-- (seed/recv.sql), which has no gift rule.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, volume, weight, createdate, updatetime) VALUES
(3301, '1', '1', '1', '1', '莲湖矿泉水 550ml', '6900000033011', 'P3301', '2', '24', '1.5', '18', '瓶', '瓶', '箱', '12', '0', '1', '0', '0', '500', '0', '0.02', '7', '2023-11-01 09:00:00', '1600000003301'),
(3302, '1', '2601', '1', '1', '莲湖橙汁 1L', '6900000033028', 'P3302', '10', '60', '7.5', '45', '瓶', '瓶', '箱', '6', '0', '1', '0', '0', '500', '0', '0.02', '7', '2023-11-01 09:00:00', '1600000003302');
-- their batch notes at place 1: 一号仓's batch of 2026-11-20, as order 3301 below names it
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(105004, '1', '3301', '1', '一号仓', '2026-11-20', '2026-11-20', '0', '1', '2026-11-20 09:00:00', '1600000003304', '0'),
(105005, '1', '3302', '1', '一号仓', '2026-11-20', '2026-11-20', '0', '1', '2026-11-20 09:00:00', '1600000003305', '0');
-- 3301: 荷塘超市's order to be picked (0 备货中): 5 箱 of 莲湖矿泉水 from 一号仓's batch of 2026-11-20.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, money_tifu, takeuser, takephone, address, zdlogisticsid, zdlogisticsname, checkjian, updatetime) VALUES
(3301, '1', 'XS202612020150', '2026-12-02 10:30:00', '销售开单', '3302', '荷塘超市', '2', '李内勤', '0', '李内勤', '0', '', '', '120', '120', '0', '0', '0', '10', '不抹零', '', '1', '0', '3301', '[{"productid":"3301","productname":"莲湖矿泉水 550ml","detail":[{"price":"24","count":"5箱","ordercount":"5","allmoney":"120"}]}]', '[{"productid":"3301","productname":"莲湖矿泉水 550ml","productcount":"12","ordercount":"5","detail":[{"libraryid":"1","libraryname":"一号仓","count":"60","countstr":"5箱","startdate":"2026-11-20","unit":"瓶"}]}]', '120', '0', '0', '0', '荷店长', '13700003302', '荷塘路 2 号', '1', '顺达快运', '', '1600000003301');
-- 3302: a return that came back by carrier from no known customer (customerid 0), 20 销售退货待入库: 2 箱 of 莲湖橙汁 (120),
-- its return freight 15 (estimate_carryfee) and its shipping freight 10 borne by the customer (money_chengdan0); 销售内勤's 入账 names its customer.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, takeuser, address, estimate_carryfee, money_chengdan0, money_chengdan1, money_chengdan2, carryfeecdtype, fixedcarryfee, fixedcarryfeecdtype, fixedcarryfee2, fixedcarryfeecdtype2, fixedcarryfeecdtype3, fixedcarryfeecdtype4, receipt_type, qianfei, reply_array, updatetime) VALUES
(3302, '1', 'TH202612013302', '2026-12-01 09:30:00', '物流退货', '0', '', '2', '李内勤', '0', '李内勤', '20', '', '', '120', '0', '0', '0', '0', '10', '不抹零', '', '0', '0', '3302', '[{"productid":"3302","productname":"莲湖橙汁 1L","productcount":"6","ordercount":"2","guige":"瓶x6瓶/箱","unit1":"瓶","unit4":"箱","unittype":"2","detail":[{"allmoney":"120","price":"60","count":"2","countstr":"2箱","unittype":"2"}]}]', '90', '0', '0', '0', '莲店长', '莲湖路 1 号', '15', '10', '0', '0', '0', '0', '-1', '0', '-1', '-1', '-1', '0', '0', '[]', '1600000003303');
-- 3301's region as the app writes an order's (Db_City ids): 荷塘路 2 号 lies in 广东省 广州市 天河区, as customer 3301's 莲湖路 1 号.
UPDATE Db_XsOrder SET province = '1', city = '2', area = '3' WHERE id = 3301;
