-- Promotions and gifts per customer, legacy generation: rows 4001-4099 only. 曾业务 (role 6) and his
-- customer 曾家超市, who buys 牛奶 250ml (12 盒 a 箱); its category 4001 has an accumulated gift rule (stype 2, by the
-- 箱): 满10箱送1箱 over the last 3 months. 曾家超市's count so far is kept as a calibration (累计校准) of 20 箱 sold.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4001, '1', '13900004001', '曾业务', '888888', '888888', '6', '1', '0', '', '', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000040001');

INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, lat, lng, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 4001, '1', '曾家超市', '4001', '13700004001', '1', '0', '0', '曾家超市', '2', '曾园路 1 号', '0', '0', '0', '0', '0', '0', 'C4001', '4001', '1', '0', '0', '0', '1700000040011');

INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit4, count, ftype, state, disable, disablestate, createdate, updatetime) VALUES
(4001, '1', '4001', '0', '0', '牛奶 250ml', '6900000040011', 'P4001', '60', '5', '48', '4', '盒', '箱', '12', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000040021');

INSERT INTO ZengSong_Guize VALUES ('1', '1', '4001', '2', '10', '1', '3');

-- 累计校准 (Save_ProductLeijiJiaozhun): a customer's accumulated count of a product, by the unit, corrected by hand;
-- type 1 sold (完成累计校准), 2 given (继续累计校准).
CREATE TABLE Leiji_Jiaozhun (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, customerid TEXT, productid TEXT, type TEXT,
    jiaozhuncount TEXT, userid TEXT, createdate TEXT);
INSERT INTO Leiji_Jiaozhun VALUES (4001, '1', '4001', '4001', '1', '240', '4001', datetime('now', 'localtime', '-7 days'));
