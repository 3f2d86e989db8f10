-- Warehouse screens of issue 16, fourth part (ids 6101-6149): a void order's goods back into stock (legacy 仓管 出库 → 入库,
-- Activity_KaiDan_RuKu_List src zuofeiruku → 请填写入库信息 Activity_WuLiuTuiHuo_RuKuInFo; Save_ZuofeiRuku).
-- 作废回库梨汁 (6101): 6 瓶 a 箱, a finished good (ftype 0), none in stock yet.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, baozhiqi, createdate, updatetime, updatetime_product_librarydetail) VALUES
(6101, '1', '1', '1', '1', '作废回库梨汁', '6900000061011', 'P6101', '48', '8', '36', '6', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '0', '0', '180', '2026-11-01 09:00:00', '1700000061011', '0');
-- ZF202612146101: a void order (26 作废待入库) of 12 瓶 (batch 2026-11-05) of 作废回库梨汁, to go back into stock.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, address, receipt_type, qianfei, reply_array, updatetime) VALUES
(6101, '1', 'ZF202612146101', '2026-12-14 09:00:00', '销售开单', '1', '城东超市', '2', '李内勤', '0', '李内勤', '26', '', '', '96', '0', '0', '0', '0', '10', '不抹零', '', '1', '0', '6101',
 '[{"productid":"6101","productname":"作废回库梨汁","productcount":"6","ordercount":"12","detail":[{"startdate":"2026-11-05","count":"12","countstr":"2箱","price":"48","allmoney":"96"}]}]',
 '96', '0', '0', '0', '东大街 1 号', '0', '0', '[]', '1700000061012');
