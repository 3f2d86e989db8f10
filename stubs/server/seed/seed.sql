-- Seed data of the backend stand-in: one company, its staff, customers, products, carriers, banks, orders, regions.
-- updatetime is a millisecond stamp (the sync cursor); the server stamps later writes with the current time.
-- Passwords: Db_User.pid (Gen B compares it on the device; SignAPI Login checks it too); while pid is
-- empty, SignAPI Login checks userpwd. See README.md for the accounts.

INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime, fa_str) VALUES
(1, '演示商贸有限公司', '演示商贸', '0', '1', '10', '3', '4', '3', '1', '0', '', '', '0', '0', '0', '0', '1', '1700000000100', '1_2_3');

INSERT INTO Db_Title (id, comid, level, title, ishide, updatetime) VALUES
(1, '1', '99', '总经理', '0', '1700000000200'),
(2, '1', '96', '主管', '0', '1700000000201'),
(3, '1', '95', '员工', '0', '1700000000202');

-- leaderuserid: 张总 (rank 99, 0) heads 组织架构, whose tree's roots are the staff of leader 0 and hangs the others under
-- their leader; those whose requests go on to a leader (王会计 as 会计, the 仓管's stock counts, 钱主任 passing one on) keep 1.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(1, '1', '13900000001', '张总', '888888', '888888', '3', '1', '0', '0', '0', '1', '99', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000000300'),
(2, '1', '13900000002', '李内勤', '888888', '888888', '1', '0', '0', '1', '1,8,11,21', '2', '96', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000000301'),
(3, '1', '13900000003', '王会计', '888888', '888888', '1', '0', '0', '2', '2,3,19,20', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000000302'),
(4, '1', '13900000004', '赵仓管', '888888', '888888', '1', '0', '0', '4', '4,5,12', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000000303'),
(5, '1', '13900000005', '钱主任', '888888', '888888', '1', '0', '0', '6', '6,7,22', '2', '96', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000000304'),
(6, '1', '13900000006', '孙业务', '888888', '888888', '6', '1', '0', '', '', '3', '95', '0', '0', '', '', '0', '2703', '', '', '', '', '0', '0', '0', '1700000000305'),
(7, '1', '13900000007', '周新人', '123456', '123456', '1', '0', '0', '1', '1', '3', '95', '0', '0', '', '', '2', '', '', '', '', '', '0', '0', '0', '1700000000306'),
(8, '1', '13900000008', '吴老员工', '', '888888', '1', '0', '0', '4', '4', '3', '95', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000000307'),
(9, '-1', '13900000009', '郑新注册', '888888', '888888', '1', '0', '0', '', '', '', '', '0', '0', '', '', '', '', '', '', '', '', '0', '0', '0', '1700000000308'),
(10, '1', '13900000020', '冯主管', '888888', '888888', '1', '0', '0', '9', '9,10,13,14,15,16,17,18', '2', '96', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000000309');

INSERT INTO Db_LeiBie (id, comid, name, percent1, percent2, ftype, updatetime) VALUES
(1, '1', '饮料', '0', '0', '0', '1700000000400'),
(2, '1', '零食', '0', '0', '0', '1700000000401');
INSERT INTO Db_XiLie (id, comid, name, percent1, percent2, ftype, updatetime) VALUES
(1, '1', '常规', '0', '0', '0', '1700000000410');
INSERT INTO Db_ShuXing (id, comid, name, percent1, percent2, ftype, updatetime) VALUES
(1, '1', '箱装', '0', '0', '0', '1700000000420');

INSERT INTO Db_Product (id, comid, categoryid, seriesid, attrid, name, barcode, code_product, price1, price2, cgprice1, cgprice2, unit1, unit3, count, ftype, state, disable, disablestate, createdate, updatetime, rijun_chuku, mindays, maxdays) VALUES
(1, '1', '1', '1', '1', '矿泉水 550ml', '6900000000011', 'P001', '24', '2', '18', '1.5', '箱', '瓶', '12', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000000500', '0', '0', '0'),
(2, '1', '1', '1', '1', '橙汁 1L', '6900000000028', 'P002', '60', '10', '45', '7.5', '箱', '瓶', '6', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000000501', '0', '0', '0'),
(3, '1', '2', '1', '1', '苏打饼干', '6900000000035', 'P003', '80', '4', '60', '3', '箱', '包', '20', '0', '0', '0', '0', '2023-11-01 09:00:00', '1700000000502', '0', '0', '0');

INSERT INTO Db_KeHu (headimg, money_yuejun, debt_balance, customerid, comid, customername, ywyid, mobile, state, ishide, sex, companyname, levelid, address, sendtype1, sendtype2, carryfeecdtype, nostatistics, code_customer, createid, headuserid, count_sell, money_receivable, money_past_receivable, updatetime) VALUES
('', '0', '0', 1, '1', '城东超市', '6', '13700000001', '0', '0', '0', '城东超市', '2', '城东路 1 号', '0', '0', '0', '0', 'C001', '6', '1', '0', '240', '0', '1700000000600'),
('', '0', '0', 2, '1', '城西便利店', '6', '13700000002', '0', '0', '0', '城西便利店', '2', '城西路 2 号', '0', '0', '0', '0', 'C002', '6', '1', '0', '300', '0', '1700000000601'),
('', '0', '0', 3, '1', '南山批发部', '2', '13700000003', '0', '0', '0', '南山批发部', '2', '南山路 3 号', '0', '0', '0', '0', 'C003', '2', '1', '0', '0', '0', '1700000000602');

INSERT INTO Db_WuLiu (id, logisticsName, logisticsNickName, logisticsStr, state, dianhua, disable, rate_type, logistics_code, companyid, updatetime) VALUES
(1, '顺达快运', '顺达', '顺达快运', '0', '4000000001', '0', '1', 'SD', '1', '1700000000700'),
(2, '安通物流', '安通', '安通物流', '0', '4000000002', '0', '2', 'AT', '1', '1700000000701');

INSERT INTO Db_Bank (id, name, img, updatetime) VALUES
(1, '中国工商银行', '', '1700000000800'),
(2, '中国建设银行', '', '1700000000801');
-- the bank the cash accounts (bankid 0) are read as
INSERT INTO Db_Bank (id, name, img, updatetime) VALUES (23, '现金', '', '1700000000802');

INSERT INTO Db_Card (id, comid, bankid, realname, accountname, cardnum, money, type, bak, ishide, updatetime) VALUES
(1, '1', '0', '现金', '现金', '', '5000', '0', '', '0', '1700000000900'),
(2, '1', '1', '张总', '演示商贸有限公司', '6222000000000001', '20000', '1', '', '0', '1700000000901');

INSERT INTO Db_XsOrder (id, comid, num, createdate, ftype, customerid, name, ywyid, yname, isywy, createname, stateint, hasread, headimg, allmoney, ydk, agencyprice, yidakuan, payprice, zdata, mol, bak, sendtype1, sendtype2, productids, detail_array, money_cj, money_chajia, money_fanli, money_tifu, updatetime, province, city, area) VALUES
(1, '1', 'XS202612010001', '2026-12-01 10:00:00', '销售开单', '1', '城东超市', '6', '孙业务', '1', '孙业务', '9', '', '', '240', '240', '0', '0', '0', '10', '不抹零', '', '0', '0', '1', '[{"productid":"1","productname":"矿泉水 550ml","detail":[{"price":"24","count":"10箱","ordercount":"10","allmoney":"240"}]}]', '240', '0', '0', '0', '1700000001000', '1', '2', '3'),
(2, '1', 'XS202612010002', '2026-12-01 11:00:00', '销售开单', '2', '城西便利店', '6', '孙业务', '1', '孙业务', '0', '', '', '300', '300', '0', '0', '0', '10', '不抹零', '', '0', '0', '2', '[{"productid":"2","productname":"橙汁 1L","detail":[{"price":"60","count":"5箱","ordercount":"5","allmoney":"300"}]}]', '300', '0', '0', '0', '1700000001001', '1', '2', '3');

-- regions (no company), as in the app's assets/city.txt
INSERT INTO Db_City (id, parentid, name, iscapital, type, parentid0, parentid1, parentname0, parentname1, lng, lat, shortname_p, count1, count2, updatetime) VALUES
(1, '0', '广东省', '0', '0', '0', '0', '', '', '113.27', '23.13', '粤', '0', '0', '1700000001100'),
(2, '1', '广州市', '1', '1', '1', '0', '广东省', '', '113.27', '23.13', '', '0', '0', '1700000001101'),
(3, '2', '天河区', '0', '2', '1', '2', '广东省', '广州市', '113.36', '23.12', '', '0', '0', '1700000001102'),
(4, '1', '深圳市', '0', '1', '1', '0', '广东省', '', '114.06', '22.54', '', '0', '0', '1700000001103'),
(5, '4', '南山区', '0', '2', '1', '4', '广东省', '深圳市', '113.93', '22.53', '', '0', '0', '1700000001104'),
(6, '0', '浙江省', '0', '0', '0', '0', '', '', '120.15', '30.27', '浙', '0', '0', '1700000001105'),
(7, '6', '杭州市', '1', '1', '6', '0', '浙江省', '', '120.15', '30.27', '', '0', '0', '1700000001106'),
(8, '7', '西湖区', '0', '2', '6', '7', '浙江省', '杭州市', '120.13', '30.26', '', '0', '0', '1700000001107'),
(9, '6', '宁波市', '0', '1', '6', '0', '浙江省', '', '121.55', '29.87', '', '0', '0', '1700000001108'),
(10, '9', '鄞州区', '0', '2', '6', '9', '浙江省', '宁波市', '121.55', '29.82', '', '0', '0', '1700000001109'),
(11, '0', '北京市', '0', '0', '0', '0', '', '', '116.40', '39.90', '京', '0', '0', '1700000001110'),
(12, '11', '北京市', '1', '1', '11', '0', '北京市', '', '116.40', '39.90', '', '0', '0', '1700000001111'),
(13, '12', '朝阳区', '0', '2', '11', '12', '北京市', '北京市', '116.44', '39.92', '', '0', '0', '1700000001112');
