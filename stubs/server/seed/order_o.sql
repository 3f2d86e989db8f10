-- Legacy 销售开单 (seed/acts/Find_ProductByCustomerID.sql and the others): 李内勤's approved customer 东湖商行, with
-- its delivery address (detail_wuliu), carrier, freight rule (carryfeecdtype 1: the company pays; carryfeetypedetail3
-- 0_5: the customer pays what is above 5 % of the factory total), the order discount and rounding of its last order,
-- and its last prices (detail_price_info: 矿泉水 at 1.8 a bottle / 21.6 a case, bought 3 times).
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, logisticsid, carryfeecdtype, carryfeetypedetail3, carryfeetypedetail4, carryfeepercent, zdata_last, mol_last, detail_wuliu, detail_price_info, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 11, '1', '东湖商行', '2', '13700000011', '1', '0', '0', '东湖商行', '2', '东湖路 11 号', '1', '0', '1', '1', '0_5', '', '', '10', '抹零到1元',
 '[{"id":"11","customerid":"11","province":"1","city":"2","area":"3","postsite":"东湖路 11 号","takeuser":"陈店长","takephone":"13700000011","logisticsid":"1","isdefault":"1","lng":"113.36","lat":"23.12"}]',
 '[{"productid":"1","xsprice1":"1.8","xsprice2":"21.6","unitype":"2","zdata":"10","count_sell":"3"}]',
 '0', 'C011', '2', '1', '3', '0', '0', '1700000000610');
