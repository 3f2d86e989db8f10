-- Legacy work hub: rows that more areas' first screens read (seed/acts/*.sql of these tables).
-- 产品管理 (Find_ProductAuto): product edits awaiting audit (state 0), approved (2), refused (4); allcount = the edit's number.
CREATE TABLE IF NOT EXISTS Product_Bak (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, productid TEXT, state TEXT, userid TEXT, allcount TEXT, createdate TEXT);
INSERT INTO Product_Bak (comid, productid, state, userid, allcount, createdate) VALUES
('1', '2', '0', '2', '1', '2026-12-02 09:30:00'),
('1', '3', '2', '2', '1', '2026-11-20 15:00:00');
-- 费用管理 (Get_Expensetype): the company's expense items (Db_KeMu of type 1, as the claim subjects of the other seeds; ftype = the item's name), one with a limit for 孙业务.
INSERT INTO Db_KeMu (comid, ftype, ishide, shangxianmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
('1', '差旅费', '0', '500', '1', '6', '1', '1', '张总', '2026-11-01 09:00:00', '1700000003000'),
('1', '办公用品', '0', '', '0', '', '1', '1', '张总', '2026-11-01 09:00:00', '1700000003001'),
('1', '招待费', '1', '', '0', '', '1', '1', '张总', '2026-11-01 09:00:00', '1700000003002');
-- 出纳 (FindOrderNeAll_New state 913, 待收款): 孙业务's order of 矿泉水 approved with its payment not yet received (stateint 13).
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu,
    money_chengdan0, money_chengdan1, money_chengdan2, carryfeecdtype, fixedcarryfee, fixedcarryfeecdtype, fixedcarryfee2, fixedcarryfeecdtype2, fixedcarryfeecdtype3, fixedcarryfeecdtype4, updatetime) VALUES
(951, '1', 'XS202612020001', '2026-12-02 09:00:00', '销售开单', '2', '城西便利店', '6', '孙业务', '1', '孙业务', '13', '', '', '120', '120', '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"24","count":"5箱","ordercount":"5","allmoney":"120"}]}]', '120', '0', '0', '0',
    '0', '0', '0', '0', '0', '-1', '0', '-1', '-1', '-1', '1700000003100');
-- 发货员 (FindOrderNeAll_New, then greenDAO's "guishu_fhy_disable NOT LIKE"): no order is hidden from a shipper.
UPDATE Db_XsOrder SET guishu_fhy_disable = '' WHERE guishu_fhy_disable IS NULL;
-- and each order's receiver is its customer, where none is named
UPDATE Db_XsOrder SET takeuser = (select customername from Db_KeHu k where '' || k.customerid = Db_XsOrder.customerid),
    takephone = (select mobile from Db_KeHu k where '' || k.customerid = Db_XsOrder.customerid) WHERE ifnull(takeuser, '') = '';
-- BOM管理 (Find_BomProduct): 矿泉水's bill of materials, one PET 瓶坯 (material 803, ftype 1 原料) a bottle.
INSERT INTO Db_Bom (comid, productid, wlid, count_xuyong, count_xuyong_type, updatetime) VALUES ('1', '1', '803', '1', '0', '1700000003200');
