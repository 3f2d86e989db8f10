-- 销售分析图表 (sales analytics charts): rows 4801-4899 only. 图表示范, a company of its own whose head 图经理
-- (a developer mobile, so 我的 offers 客服 → 数据库 to download the orders onto the phone) oversees 东区分部 and 西区分部;
-- three orders of today: 东区 400 元 (厂价 300), 西区 200 元 (厂价 100), so 分部销量's pie gives 2:1 and 3:1.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(4801, '图表示范有限公司', '图表示范', '0', '1', '1', '0', '0', '1', '4801', '0', '', '', '0', '0', '0', '0', '1', '1700000480100');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4801, '4801', '13800000004', '图经理', '888888', '888888', '3', '0', '0', '0', '0', '', '99', '0', '0', '0', '0', '', '', '0', '4801', '4801,4802', '', '', '', '0', '0', '0', '1700000480101');
INSERT INTO Db_FenBu (id, name, updatetime, comid) VALUES (4801, '东区分部', '1700000480102', '4801'), (4802, '西区分部', '1700000480103', '4801');
INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, dept_id, updatetime)
SELECT o.id, '4801', 'XS' || strftime('%Y%m%d', 'now', 'localtime') || o.id, strftime('%Y-%m-%d 09:00:00', 'now', 'localtime'), '销售开单', '1', o.name, '4801', '图经理', '0', '图经理', '1', '', '', o.money, o.money, '0', '0', '0', '10', '不抹零', '', '0', '0', '1',
 '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"50","count":"' || (o.money / 50) || '瓶","ordercount":"' || (o.money / 50) || '","allmoney":"' || o.money || '"}]}]', o.cj, '0', '0', '0', o.dept, '170000048011' || (o.id - 4800)
FROM (SELECT 4801 AS id, '东区一号店' AS name, 300 AS money, 200 AS cj, '4801' AS dept UNION ALL SELECT 4802, '东区二号店', 100, 100, '4801'
      UNION ALL SELECT 4803, '西区一号店', 200, 100, '4802') o;
-- 公司优惠赠送规则: a category of 演示商贸 whose gift rule 王会计 sets.
INSERT INTO Db_LeiBie (id, comid, name, percent1, percent2, ftype, updatetime) VALUES (4801, '1', '图表茶点', '0', '0', '0', '1700000480104');
-- 手动修改价格跟踪: 图表商行, 李内勤's customer whose last price of 莲湖矿泉水 (legord.sql) is changed.
INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, logisticsid, carryfeecdtype, carryfeetypedetail3, carryfeetypedetail4, carryfeepercent, zdata_last, mol_last, detail_wuliu, detail_price_info, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 4801, '1', '图表商行', '2', '13700004801', '1', '0', '0', '图表商行', '2', '图表路 1 号', '1', '0', '1', '1', '0_5', '', '', '10', '不抹零',
 '[{"id":"4801","customerid":"4801","province":"1","city":"2","area":"3","postsite":"图表路 1 号","takeuser":"图店长","takephone":"13700004801","logisticsid":"1","isdefault":"1","lng":"113.36","lat":"23.12"}]',
 '[{"productid":"3301","xsprice1":"1.8","xsprice2":"21.6","unitype":"2","zdata":"10","count_sell":"1"}]',
 '0', 'C4801', '2', '1', '1', '0', '0', '1600000004801');
