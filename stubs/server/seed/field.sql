-- Field sales and 促销试用品规则: rows 3501-3599 only. 田业务 (role 6) with two customers:
-- 田家超市 owes for two shipped orders (500; 300 of which 100 received), earns rebates and price differences
-- (50 and 10), and was given 矿泉水 as a promotion (c7) beside its sales; 田家小店 was only given 橙汁 (未返单).
-- The orders leave money_paid / money_receipted out where nothing is settled, as the server's own rows start.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3501, '1', '13900003501', '田业务', '888888', '888888', '6', '1', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000035001');

INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 3501, '1', '田家超市', '3501', '13700003501', '1', '0', '0', '田家超市', '2', '田园路 1 号', '0', '0', '0', '0', 'C3501', '3501', '1', '2', '700', '0', '1700000035011'),
('', '0', '0', 3502, '1', '田家小店', '3501', '13700003502', '1', '0', '0', '田家小店', '2', '田园路 2 号', '0', '0', '0', '0', 'C3502', '3501', '1', '1', '0', '0', '1700000035012');

INSERT INTO Db_XsOrder (id, comid, num, createdate, senddate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, money_chengdan0, money_chengdan2, updatetime) VALUES
(3501, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month') || '3501', strftime('%Y-%m-%d 09:00:00', 'now', 'start of month'), strftime('%Y-%m-%d 10:00:00', 'now', 'start of month'), '销售开单', '3501', '田家超市', '3501', '田业务', '1', '田业务', '4', '', '', '500', '0', '0', '0', '0', '10', '不抹零', '', '0', '0', '1',
 '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"25","count":"20瓶","ordercount":"20","allmoney":"500"}]}]', '450', '20', '30', '0', '0', '0', '1700000035021'),
(3502, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month') || '3502', strftime('%Y-%m-%d 09:30:00', 'now', 'start of month'), strftime('%Y-%m-%d 11:00:00', 'now', 'start of month'), '销售开单', '3501', '田家超市', '3501', '田业务', '1', '田业务', '4', '', '', '300', '0', '0', '0', '0', '10', '不抹零', '', '0', '0', '2',
 '[{"productid":"2","productname":"橙汁 1L","detail":[{"price":"60","count":"5瓶","ordercount":"5","allmoney":"300"}]}]', '290', '10', '0', '0', '0', '0', '1700000035022'),
(3503, '1', 'XS' || strftime('%Y%m%d', 'now', 'start of month') || '3503', strftime('%Y-%m-%d 10:00:00', 'now', 'start of month'), strftime('%Y-%m-%d 12:00:00', 'now', 'start of month'), '销售开单', '3502', '田家小店', '3501', '田业务', '1', '田业务', '4', '', '', '0', '0', '0', '0', '0', '10', '不抹零', '', '0', '0', '2',
 '[{"productid":"2","productname":"橙汁 1L","detail":[{"price":"0","count":"2瓶","ordercount":"2","allmoney":"0"}]}]', '0', '0', '0', '0', '0', '0', '1700000035023');
UPDATE Db_XsOrder SET money_receipted = '100' WHERE id = 3502;

-- Their sales lines (type_dj 0; c1 sold, c7 a promotion gift to the customer; price_changjia the factory price).
INSERT INTO Db_KcBianDong (id, comid, customerid, productid, id_dj, num_dj, type_dj, state_dj, ywyid, senddate, createdate, unittype, c1, p1, c2, p2, c3, p3, c4, p4, c5, p5, c6, p6, c7, p7, c8, p8, price_changjia, updatetime)
SELECT l.id, '1', o.customerid, l.pid, o.id, o.num, '0', '4', '3501', o.senddate, o.createdate, '1', l.c1, l.p1, '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', l.c7, '0', '0', '0', l.pc, '17000000355' || l.id
FROM (SELECT 3501 AS id, 3501 AS oid, '1' AS pid, '20' AS c1, '25' AS p1, '0' AS c7, '20' AS pc UNION ALL SELECT 3502, 3501, '1', '0', '0', '2', '20'
      UNION ALL SELECT 3503, 3502, '2', '5', '60', '0', '50' UNION ALL SELECT 3504, 3503, '2', '0', '0', '2', '50') l
JOIN Db_XsOrder o ON o.id = l.oid;

-- 促销试用品规则 (legacy 会计 → 促销试用品规则; Gen B getGuiZe in the order's 优惠 screen): a promotion's limits per
-- category, series or attribute (leitype 1-3, leiid) for gifts to customers (type 1) or to salesmen (type 0); isable
-- lists those in force: 1 amount (jineshangxian), 2 count (shuliangshangxian), 3 only the first xiaoshoucishu sales,
-- 4 only customers with a GPS place. 饮料 (category 1) may be given to customers, up to 10 and in their first 3 sales.
CREATE TABLE Cuxiao_Guize (comid TEXT, leitype TEXT, leiid TEXT, type TEXT, isable TEXT, jineshangxian TEXT, shuliangshangxian TEXT,
    xiaoshoucishu TEXT, PRIMARY KEY (comid, leitype, leiid, type));
INSERT INTO Cuxiao_Guize VALUES ('1', '1', '1', '1', '2,3', '0', '10', '3');
-- 公司优惠赠送规则 as getGuiZe reads it: buy man, get song free (stype 1 in one order, 2 accumulated over lmonth months,
-- both by the larger unit; 3 and 4 the same by the unit). 饮料: 满2箱送1箱 in one order.
CREATE TABLE ZengSong_Guize (comid TEXT, leitype TEXT, leiid TEXT, stype TEXT, man TEXT, song TEXT, lmonth TEXT, PRIMARY KEY (comid, leitype, leiid));
INSERT INTO ZengSong_Guize VALUES ('1', '1', '1', '1', '2', '1', '');
-- 田家超市's last price for 销售开单: 矿泉水 2 a 瓶, sold by the 箱.
UPDATE Db_KeHu SET detail_price_info = '[{"productid":"1","xsprice1":"2","unitype":"2"}]' WHERE customerid = 3501;
