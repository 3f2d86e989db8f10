-- Products: 李内勤 (我的 → 产品中心 opens for her) and 孙业务 (his customers open 销售开单) may sell every category, series and attribute.
UPDATE Db_User SET categoryids = '1,2', seriesids = '1', attrids = '1' WHERE userid IN (2, 6);
-- The legacy products' state: 0 new and 3 edited await approval, 1 approved, 4 refused; the seeded ones are approved.
UPDATE Db_Product SET state = '1' WHERE state = '0';
-- Approval requests of the legacy Save_Product (state 0 pending, 2 passed, 4 refused; allcount: the product's n-th).
CREATE TABLE IF NOT EXISTS Product_Bak (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, productid TEXT, state TEXT, userid TEXT, allcount TEXT, createdate TEXT);
-- 产品管理's other kinds: a semi-finished product, an auxiliary material, packaging.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, createdate, updatetime) VALUES
(1401, '1', '1', '1', '1', '橙汁浓缩液', '6900000001401', 'B1401', '0', '0', '20', '20', '桶', '桶', '桶', '1', '4', '1', '0', '0', '2023-11-01 09:00:00', '1700000014010'),
(1402, '1', '1', '1', '1', '白砂糖', '6900000001402', 'F1402', '0', '0', '5', '5', '千克', '袋', '袋', '25', '2', '1', '0', '0', '2023-11-01 09:00:00', '1700000014020'),
(1403, '1', '1', '1', '1', '五层纸箱', '6900000001403', 'C1403', '0', '0', '1.2', '1.2', '个', '个', '捆', '50', '3', '1', '0', '0', '2023-11-01 09:00:00', '1700000014030');
-- The legacy product centre's comments and likes (Get_ProductReply, Save_ProductReply, PraiseProduct in seed/acts).
CREATE TABLE ProductReply (id INTEGER PRIMARY KEY AUTOINCREMENT, productid TEXT, userid TEXT, touserid TEXT, content TEXT,
    createdate TEXT, imgs TEXT DEFAULT '');
CREATE TABLE ProductPraise (productid TEXT, userid TEXT, PRIMARY KEY (productid, userid));
CREATE VIEW ProductReplyJson AS SELECT r.id, r.productid, json_object('id', r.id, 'userid', r.userid, 'touserid', r.touserid,
    'content', r.content, 'createdate', r.createdate, 'username', ifnull(u.username, ''), 'tousername', ifnull(t.username, ''),
    'imgs', r.imgs) AS j FROM ProductReply r LEFT JOIN Db_User u ON u.userid = r.userid LEFT JOIN Db_User t ON t.userid = r.touserid;
-- 橙汁浓缩液 (半成品): none in stock, 20 桶 needed out for the orders (count_qh): 仓管 缺货预警 → 物料's 缺货 lists it; production
-- makes it (issc 1), so 生产入库's 成品缺货 lists it too.
UPDATE Db_Product SET count_qh = '20', issc = '1' WHERE id = 1401;
