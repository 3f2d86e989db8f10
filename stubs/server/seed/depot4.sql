-- Warehouse screens (ids 6151-6199), in a company of their own, 6151 回库示范有限公司, whose warehouse
-- keeper 回仓管 (13900006151) holds 仓管, 发货管理 and 库存预警 as 赵仓管 does, and 库存盘点: a void order's goods back into stock
-- (legacy 库存盘点 "+" 全部 → a product's 出入库明细 → 出库单 → "+": its 出库单, Activity_Product_ChuRuKu_ByNumAll → 入库 →
-- Activity_KaiDan_RuKu_List src zuofeiruku → 请填写入库信息 Activity_WuLiuTuiHuo_RuKuInFo; Save_ZuofeiRuku).
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(6151, '回库示范有限公司', '回库示范', '0', '1', '5', '0', '0', '5', '6151', '0', '', '', '0', '0', '0', '0', '1', '1700000061510');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(6151, '6151', '13900006151', '回仓管', '888888', '888888', '1', '0', '0', '4', '4,5,12,13', '3', '99', '0', '0', '', '', '6151', '', '', '', '', '', '0', '0', '0', '1700000061511');
-- 作废回库梨汁 (6151): 6 瓶 a 箱, a finished good (ftype 0), none in stock now.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, baozhiqi, createdate, updatetime, updatetime_product_librarydetail) VALUES
(6151, '6151', '1', '1', '1', '作废回库梨汁', '6900000061511', 'P6151', '48', '8', '36', '6', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '0', '0', '180', '2026-11-01 09:00:00', '1700000061514', '0');
-- ZF202612146151: an order whose 12 瓶 (batch 2026-11-05) of 作废回库梨汁 went out on 2026-12-14 and that was then voided
-- (26 作废待入库): its goods are to go back into stock.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, address, receipt_type, qianfei, reply_array, storecheckdate, updatetime) VALUES
(6151, '6151', 'ZF202612146151', '2026-12-14 09:00:00', '销售开单', '6151', '回库超市', '6151', '回仓管', '0', '回仓管', '26', '', '', '96', '0', '0', '0', '0', '10', '不抹零', '', '1', '0', '6151',
 '[{"productid":"6151","productname":"作废回库梨汁","productcount":"6","ordercount":"12","detail":[{"startdate":"2026-11-05","count":"12","countstr":"2箱","price":"48","allmoney":"96"}]}]',
 '96', '0', '0', '0', '东大街 1 号', '0', '0', '[]', '2026-12-14 11:00:00', '1700000061515');
-- Its goods' leaving the warehouse (Db_KcBianDong, L1 the stock out at place 1), this month, so a product's 出入库明细 lists it.
INSERT INTO Db_KcBianDong (id, comid, customerid, productid, id_dj, num_dj, type_dj, state_dj, ywyid, unittype, L1, c1, p1, createdate, updatetime) VALUES
(6151, '6151', '6151', '6151', '6151', 'ZF202612146151', '0', '26', '6151', '1', '-12', '12', '8', datetime('now', 'localtime', 'start of month', '+9 hours'), '1700000061516');
-- Its finished goods (成品) and their warehouse 回库成品库 (place 1).
INSERT INTO Library (id, comid, parentid, columnid, name, flag, headuserid, headusername, createid, updatetime) VALUES
(6151, '6151', 0, '', '成品', '0', '', '', '6151', '1700000061512'),
(6152, '6151', 6151, '1', '回库成品库', '0', '6151', '回仓管', '6151', '1700000061513');
