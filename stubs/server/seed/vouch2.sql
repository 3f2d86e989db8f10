-- 报销凭证 printing and a shipped order's logistics / loss: ids 5751-5799, in a company of their own,
-- 5751 凭证示范有限公司: its cashier 凭出纳 (post 3 出纳) and shipper 凭发货 (post 5 发货管理), its staff member 凭员工.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5751, '凭证示范有限公司', '凭证示范', '0', '1', '5', '0', '0', '5', '5751', '0', '', '', '0', '0', '0', '0', '1', '1700000057510');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, money_balance_flcj, updatetime) VALUES
(5751, '5751', '13900005751', '凭出纳', '888888', '888888', '1', '0', '0', '3', '3', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '0', '1700000057511'),
(5752, '5751', '13900005752', '凭员工', '888888', '888888', '1', '0', '0', '', '', '2', '90', '0', '0', '', '', '5751', '', '', '', '', '', '0', '0', '0', '0', '1700000057512'),
(5753, '5751', '13900005753', '凭发货', '888888', '888888', '1', '0', '0', '5', '5', '3', '95', '0', '0', '', '', '5751', '', '', '', '', '', '0', '0', '0', '0', '1700000057513');
INSERT INTO Db_KeMu (id, comid, ftype, ishide, shangxianmoney, gudingmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
(5751, '5751', '差旅费', '0', '0', '0', '1', '5752', '1', '5751', '凭出纳', '2026-12-01 09:00:00', '1700000057510');
-- 凭员工's trip to 成都, approved for paying (230: lodging 150, train 80), its voucher not printed yet; and his taxi fare,
-- still with the accountant (no voucher to print).
INSERT INTO Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate) VALUES
(5751, '5751', '5752', '5751', '', '成都出差', '230', '1', '2026-12-05 10:00:00'),
(5752, '5751', '5752', '5751', '', '出租车费', '40', '10', '2026-12-06 10:00:00');
INSERT INTO ExpenseDetail (id, expenseid, userid, money, pcode, file1, file2) VALUES
(5751, '5751', '5752', '150', '', '', ''), (5752, '5751', '5752', '80', '', '', ''), (5753, '5752', '5752', '40', '', '', '');
-- 凭发货's order XS202612155751 for 凭证超市, shipped (4) by 顺达快运 under waybill SD57510001 (2 pieces, freight 15 已付);
-- he has read it, so its row's long press offers 本单物流丢单 and 修改物流.
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, xiaoqiarray, money_cj, money_chajia, money_fanli, money_tifu, money_chengdan0, money_chengdan1, money_chengdan2, money_posun0, money_posun1, money_posun2, takeuser, takephone, address, zdlogisticsid, zdlogisticsname, checkjian, senddate, fahuousername, reply_array, updatetime) VALUES
(5751, '5751', 'XS202612155751', '2026-12-15 09:00:00', '销售开单', '5751', '凭证超市', '5751', '凭出纳', '0', '凭出纳', '4', '5753', '', '240', '240', '0', '0', '0', '10', '不抹零', '', '1', '0', '1', '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"24","count":"10箱","ordercount":"10","allmoney":"240"}]}]', '[{"productid":"1","productname":"矿泉水 550ml","productcount":"12","ordercount":"10","detail":[{"libraryid":"1","libraryname":"一号仓","count":"120","countstr":"10箱","startdate":"2026-11-20","unit":"瓶"}]}]', '240', '0', '0', '0', '0', '0', '0', '0', '0', '0', '凭店长', '13700005751', '南大街 5 号', '', '顺达快运', '2', '2026-12-15 15:00:00', '凭发货', '[]', '1700000057510');
INSERT INTO Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, logisticsstr, expressnum, fahuouser, takeuser, takephone, address, carryfee, paytype, agencyprice, checkjian, senddate, senddate_real, logistics_wd, createdate, type, isprinted, count_print, isdsyd, rate_type, weight, volume, imgs, reply_array, updatetime) VALUES
(5751, '5751', '5751', '5751', 'XS202612155751', '', '顺达快运', 'SD', 'SD57510001', '凭发货', '凭店长', '13700005751', '南大街 5 号', '15', '已付', '0', '2', '2026-12-15 15:00:00', '2026-12-15', '南站', '2026-12-15 15:00:00', '0', '0', '0', '0', '0', '', '', '', '[]', '1700000057511');
