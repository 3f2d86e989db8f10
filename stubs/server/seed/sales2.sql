-- Sales analytics and products (ids 5801-5849), in a company of their own, 5801 销量示范有限公司:
-- 销总监 (13900005801: 销售总监 and 销售内勤) and the salesman 销业务; two customers; three products in two categories; three
-- orders shipped this month and their sales lines (Db_KcBianDong, L1 the stock out): per product 示范绿茶 90, 示范咖啡 80,
-- 示范薯片 20; per category 示范饮品 170, 示范零食 20; per order 50, 80, 60 (190 in all).
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5801, '销量示范有限公司', '销量示范', '0', '1', '5', '0', '0', '5', '5801', '0', '', '', '0', '0', '0', '0', '1', '1700000058010');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5801, '5801', '13900005801', '销总监', '888888', '888888', '1', '0', '0', '8', '8,1', '3', '96', '0', '0', '', '', '', '', '', '', '', '', '0', '0', '0', '1700000058011'),
(5802, '5801', '13900005802', '销业务', '888888', '888888', '3', '1', '0', '0', '', '2', '90', '0', '0', '', '', '5801', '', '', '', '', '', '0', '0', '0', '1700000058012');
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 5801, '5801', '示范超市', '5802', '13700005801', '1', '0', '0', '示范超市', '2', '示范路 1 号', '0', '0', '0', '0', 'C5801', '5802', '5801', '2', '0', '0', '1700000058021'),
('', '0', '0', 5802, '5801', '示范商店', '5802', '13700005802', '1', '0', '0', '示范商店', '2', '示范路 2 号', '0', '0', '0', '0', 'C5802', '5802', '5801', '1', '0', '0', '1700000058022');
INSERT INTO Db_LeiBie (id, comid, name, percent1, percent2, ftype, updatetime) VALUES
(5801, '5801', '示范饮品', '0', '0', '0', '1700000058031'), (5802, '5801', '示范零食', '0', '0', '0', '1700000058032');
INSERT INTO Db_XiLie (id, comid, name, percent1, percent2, ftype, updatetime) VALUES (5801, '5801', '示范系列', '0', '0', '0', '1700000058033');
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, createdate, updatetime) VALUES
(5801, '5801', '5801', '5801', '', '示范绿茶', '6900000058011', 'P5801', '3', '36', '2', '24', '瓶', '瓶', '箱', '12', '0', '1', '0', '0', '2023-11-01 09:00:00', '1700000058041'),
(5802, '5801', '5801', '5801', '', '示范咖啡', '6900000058021', 'P5802', '10', '120', '7', '84', '瓶', '瓶', '箱', '12', '0', '1', '0', '0', '2023-11-01 09:00:00', '1700000058042'),
(5803, '5801', '5802', '', '', '示范薯片', '6900000058031', 'P5803', '4', '80', '3', '60', '包', '包', '箱', '20', '0', '1', '0', '0', '2023-11-01 09:00:00', '1700000058043');

INSERT INTO Db_XsOrder (id, comid, num, createdate, senddate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, province, city, area, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, updatetime)
SELECT o.id, '5801', 'XS' || strftime('%Y%m%d', 'now', 'start of month') || o.id, strftime('%Y-%m-%d 09:00:00', 'now', 'start of month'),
 strftime('%Y-%m-%d 10:00:00', 'now', 'start of month'), '销售开单', o.cid, o.cname, '5802', '销业务', '1', '销总监', '4', '', '', o.money,
 o.money, '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '2', '3', o.pids, o.detail, o.money, '0', '0', '0', '17000000580' || (o.id - 5750)
FROM (SELECT 5801 AS id, '5801' AS cid, '示范超市' AS cname, '50' AS money, '5801,5803' AS pids,
   '[{"productid":"5801","productname":"示范绿茶","detail":[{"price":"3","count":"10瓶","ordercount":"10","allmoney":"30"}]},{"productid":"5803","productname":"示范薯片","detail":[{"price":"4","count":"5包","ordercount":"5","allmoney":"20"}]}]' AS detail
 UNION ALL SELECT 5802, '5802', '示范商店', '80', '5802', '[{"productid":"5802","productname":"示范咖啡","detail":[{"price":"10","count":"8瓶","ordercount":"8","allmoney":"80"}]}]'
 UNION ALL SELECT 5803, '5801', '示范超市', '60', '5801', '[{"productid":"5801","productname":"示范绿茶","detail":[{"price":"3","count":"20瓶","ordercount":"20","allmoney":"60"}]}]') o;

INSERT INTO Db_KcBianDong (id, comid, customerid, productid, id_dj, num_dj, type_dj, state_dj, ywyid, senddate, createdate, unittype, L1, c1, p1, c2, p2, c3, p3, c4, p4, c5, p5, c6, p6, c7, p7, c8, p8, updatetime)
SELECT 5800 + l.n, '5801', o.customerid, l.pid, o.id, o.num, '0', '4', '5802', o.senddate, o.createdate, '1', '-' || l.c, l.c, l.p, '0', '0',
 '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '17000000581' || l.n
FROM (SELECT 1 AS n, 5801 AS oid, '5801' AS pid, '10' AS c, '3' AS p UNION ALL SELECT 2, 5801, '5803', '5', '4'
      UNION ALL SELECT 3, 5802, '5802', '8', '10' UNION ALL SELECT 4, 5803, '5801', '20', '3') l
JOIN Db_XsOrder o ON o.id = l.oid;

-- A product's own gift rule (Activity_Product_Guize, sent with Save_Product: stype 1 一次满 man 送 song, 2 累计满 lman 送
-- lsong; the stand-in's own table). 示范咖啡's category 示范饮品 has the company's rule 满10送1 (ZengSong_Guize of seed/field.sql).
CREATE TABLE Product_Youhui (comid TEXT, productid TEXT, stype TEXT, man TEXT, song TEXT, lman TEXT, lsong TEXT, PRIMARY KEY (comid, productid));
INSERT INTO ZengSong_Guize VALUES ('5801', '1', '5801', '1', '10', '1', '');
