-- 按销售经理/业务员查看销量 (PatchYwy) asks for the orders by ywytype: 1 those of a 销售经理 (the order's isywy 0), 0 of a 全职业务员 (1).
ALTER TABLE Db_XsOrder ADD COLUMN ywytype TEXT GENERATED ALWAYS AS (case when isywy = '1' then '0' else '1' end) VIRTUAL;
-- 销售总监 (sales analytics, job 35): rows 3001-3099 only. Two customers of 李内勤 (ywyid 2), four shipped orders
-- (Db_XsOrder) of seed.sql's products 1-3 and their sales lines (Db_KcBianDong, type_dj 0; c1..c8 counts and p1..p8
-- prices per kind of sale): three orders last month, one this month, so months, products and customers group differently.
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 3001, '1', '星辰便利店', '2', '13700003001', '1', '0', '0', '星辰便利店', '2', '星辰路 1 号', '0', '0', '0', '0', 'C3001', '2', '1', '2', '0', '0', '1700000030011'),
('', '0', '0', 3002, '1', '星辰超市', '2', '13700003002', '1', '0', '0', '星辰超市', '2', '星辰路 2 号', '0', '0', '0', '0', 'C3002', '2', '1', '2', '0', '0', '1700000030012');

INSERT INTO Db_XsOrder (id, comid, num, createdate, senddate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, province, city, area, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, updatetime) VALUES
(3001, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month', '-1 month', '+2 days') || '3001', strftime('%Y-%m-%d 09:00:00', 'now', 'start of month', '-1 month', '+2 days'), strftime('%Y-%m-%d 10:00:00', 'now', 'start of month', '-1 month', '+2 days'), '销售开单', '3001', '星辰便利店', '2', '李内勤', '0', '李内勤', '4', '', '', '500', '500', '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '2', '3', '1,2',
 '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"30","count":"10瓶","ordercount":"10","allmoney":"300"}]},{"productid":"2","productname":"橙汁 1L","detail":[{"price":"40","count":"5瓶","ordercount":"5","allmoney":"200"}]}]', '500', '0', '0', '0', '1700000030021'),
(3002, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month', '-1 month', '+3 days') || '3002', strftime('%Y-%m-%d 09:00:00', 'now', 'start of month', '-1 month', '+3 days'), strftime('%Y-%m-%d 10:00:00', 'now', 'start of month', '-1 month', '+3 days'), '销售开单', '3002', '星辰超市', '2', '李内勤', '0', '李内勤', '4', '', '', '120', '120', '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '2', '3', '1',
 '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"30","count":"4瓶","ordercount":"4","allmoney":"120"}]}]', '120', '0', '0', '0', '1700000030022'),
(3003, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month', '-1 month', '+4 days') || '3003', strftime('%Y-%m-%d 09:00:00', 'now', 'start of month', '-1 month', '+4 days'), strftime('%Y-%m-%d 10:00:00', 'now', 'start of month', '-1 month', '+4 days'), '销售开单', '3002', '星辰超市', '2', '李内勤', '0', '李内勤', '4', '', '', '150', '150', '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '2', '3', '3',
 '[{"productid":"3","productname":"苏打饼干","detail":[{"price":"50","count":"3包","ordercount":"3","allmoney":"150"}]}]', '150', '0', '0', '0', '1700000030023'),
(3004, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month', '+0 days') || '3004', strftime('%Y-%m-%d 09:00:00', 'now', 'start of month'), strftime('%Y-%m-%d 10:00:00', 'now', 'start of month'), '销售开单', '3001', '星辰便利店', '2', '李内勤', '0', '李内勤', '4', '', '', '330', '330', '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '2', '3', '3,1',
 '[{"productid":"3","productname":"苏打饼干","detail":[{"price":"50","count":"6包","ordercount":"6","allmoney":"300"}]},{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"30","count":"1瓶","ordercount":"1","allmoney":"30"}]}]', '330', '0', '0', '0', '1700000030024');

-- The sales lines: 橙汁 also goes out twice as a gift to the customer (c4, price 0).
INSERT INTO Db_KcBianDong (id, comid, customerid, productid, id_dj, num_dj, type_dj, state_dj, ywyid, senddate, createdate, unittype, c1, p1, c2, p2, c3, p3, c4, p4, c5, p5, c6, p6, c7, p7, c8, p8, updatetime)
SELECT 3000 + l.n, '1', o.customerid, l.pid, o.id, o.num, '0', '4', '2', o.senddate, o.createdate, '1', l.c1, l.p1, '0', '0', '0', '0', l.c4, '0', '0', '0', '0', '0', '0', '0', '0', '0', '17000000301' || l.n
FROM (SELECT 1 AS n, 3001 AS oid, '1' AS pid, '10' AS c1, '30' AS p1, '0' AS c4 UNION ALL SELECT 2, 3001, '2', '5', '40', '2'
      UNION ALL SELECT 3, 3002, '1', '4', '30', '0' UNION ALL SELECT 4, 3003, '3', '3', '50', '0'
      UNION ALL SELECT 5, 3004, '3', '6', '50', '0' UNION ALL SELECT 6, 3004, '1', '1', '30', '0') l
JOIN Db_XsOrder o ON o.id = l.oid;

-- 会计 返利设置 (job 54): the company's rebate setting per kind (ftype 1 返利, 2 提成): the grouping its percents follow
-- (fvalue 1 category, 2 series, 3 attribute; 0 none chosen yet) and the overall percent (the stand-in's own table);
-- and a category of 星辰's own whose percents the test sets.
CREATE TABLE Fanli_Setting (comid TEXT, ftype TEXT, fvalue TEXT, percent TEXT, PRIMARY KEY (comid, ftype));
INSERT INTO Fanli_Setting (comid, ftype, fvalue, percent) VALUES ('1', '1', '0', '0'), ('1', '2', '0', '0');
INSERT INTO Db_LeiBie (id, comid, name, percent1, percent2, ftype, updatetime) VALUES (3001, '1', '星辰茶饮', '0', '0', '0', '1700000030031');
