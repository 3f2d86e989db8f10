-- Rows of the Gen B work hub's areas (ActivityWork), loaded after seed.sql: each area's first screen shows some.
-- 发货管理 (待发货): an order taken from stock, waiting to be shipped (stateint 3).
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, address, updatetime, province, city, area) VALUES
(3, '1', 'XS202612010003', '2026-12-01 14:00:00', '销售开单', '3', '南山批发部', '2', '李内勤', '0', '李内勤', '3', '', '', '480', '480', '0', '0', '0', '10', '不抹零', '', '0', '0', '3', '[{"productid":"3","productname":"苏打饼干","detail":[{"price":"80","count":"6箱","ordercount":"6","allmoney":"480"}]}]', '480', '0', '0', '0', '南山路 3 号', '1700000001002', '1', '4', '5');

-- 成品往来 and 物料往来: suppliers of finished goods (allftype 0) and of materials (4), with what is owed them.
INSERT INTO Db_Gys (id, comid, name, headimg, contactname, yingfumoney, mobile, phone, ishide, allftype, productDetail, money_prepay, money_paying, money_paid, money_payable, money_paying_kj, money_other, updatetime) VALUES
(1, '1', '华南饮料厂', '', '陈经理', '3600', '13600000001', '', '0', '0', '', '0', '0', '0', 3600, 0, 0, '1700000001200'),
(2, '1', '永兴包装材料', '', '林经理', '800', '13600000002', '', '0', '4', '', '0', '0', '0', 800, 0, 0, '1700000001201');

-- 一车间 / 二车间 (待入库): a production order waiting to be stocked in.
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(1, '1', '0', '', 'SC202612010001', '0', '0', '', '3', '0', '5', '钱主任', '2026-12-01 08:30:00', '[{"productid":"1","name":"矿泉水 550ml","unittype":"1","unit1":"瓶","unit3":"550ml","unit4":"箱","productcount":"12","count":"600","jijiangongzi":"0.05","detail":[]}]', '', '', '1', '1700000001300');

-- 物流往来: the carriers' running accounts (cash on delivery collected, monthly freight), in use (updated yesterday:
-- 录单's carrier list shows the accounts updated in the last three months).
INSERT INTO Db_WuLiuBianDong (id, comid, logisticsid, zhifutype, shouxufeipercent, carryfee_jianjun, money_balance_agencyprice, money_balance_yuejie, bak, money_qimo_last, sxfPercent, money_other, updatetime) VALUES
(1, '1', '1', '0', '1', '12', '1500', '300', '', '0', '1', 0, strftime('%s', 'now', '-1 day') || '000'),
(2, '1', '2', '0', '1', '15', '600', '0', '', '0', '1', 0, strftime('%s', 'now', '-1 day') || '001');

-- 出纳 付款 员工: money owed to staff (expense claims being paid).
UPDATE Db_User SET money_paying = '350', money_payable = '350' WHERE userid = 6;
