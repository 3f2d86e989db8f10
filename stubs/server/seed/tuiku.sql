-- Returns to stock (test work/cangguan/ReturnsStockInLegacyTest), ids 5651-5699.
-- 退库桃汁 (5651): 6 瓶 a 箱, a finished good (ftype 0), none in stock yet.
INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, unit4, count, ftype, state, disable, disablestate, L1, L1_zy, createdate, updatetime) VALUES
(5651, '1', '1', '1', '1', '退库桃汁', '6900000056511', 'P5651', '8', '48', '6', '36', '瓶', '1L', '箱', '6', '0', '1', '0', '0', '0', '0', '2026-11-01 09:00:00', '1700000056511');
-- TK202612145651: 退货超市 sent back 2 箱 (12 瓶, batch 2026-11-01) of 退库桃汁, handed in and awaiting stock-in (20 销售退货待入库).
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, address, receipt_type, qianfei, reply_array, updatetime) VALUES
(5651, '1', 'TK202612145651', '2026-12-14 09:00:00', '销售退货', '2801', '退货超市', '6', '孙业务', '1', '孙业务', '20', '', '', '96', '0', '0', '0', '0', '10', '不抹零', '', '0', '0', '5651',
 '[{"productid":"5651","productname":"退库桃汁","productcount":"6","ordercount":"12","detail":[{"startdate":"2026-11-01","count":"12","countstr":"2箱","price":"48","allmoney":"96"}]}]',
 '72', '0', '0', '0', '退货路 1 号', '0', '0', '[]', '1700000056512');
