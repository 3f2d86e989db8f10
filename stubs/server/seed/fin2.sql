-- Accounts and admin (ids 3901-3999).
-- 会计 → 应收款: two waybills of 飞鸿物流 whose collected-on-delivery money (260 and 140) is not yet handed over.
insert into Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, takeuser, carryfee, paytype,
    senddate, senddate_real, agencyprice, shouxufei, createdate, checkjian, money_receipted, updatetime) values
    (3901, '1', '1201', '', 'XS3901', '3901', '飞鸿物流', 'FH3901', '陈家超市', '12', '提付', '2026-12-04', '2026-12-04', '260', '2.6',
        '2026-12-04 10:00:00', '2', '0', '1700000003901'),
    (3902, '1', '1202', '', 'XS3902', '3901', '飞鸿物流', 'FH3902', '陈家小卖部', '6', '提付', '2026-12-05', '2026-12-05', '140', '1.4',
        '2026-12-05 10:00:00', '1', '0', '1700000003902');
-- 周员工: holds the post 物流往来 (24) until 张总 moves him to 客户往来 (21) in Gen B 管理 → 职能.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3901, '1', '13900039001', '周员工', '888888', '888888', '1', '0', '0', '24', '24', '3', '95', '0', '0', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000003901');
-- 郑员工: 客户往来 and 员工往来, in that order until he drags 员工往来 first in 工作's title (savePos).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3902, '1', '13900039002', '郑员工', '888888', '888888', '1', '0', '0', '21', '21,20', '3', '95', '0', '0', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000003902');
-- 假期设置 (backend/AccountsAdmin.java): each company's monthly 调休 days and staff, weekend kind (zhoumo, an index of the screen's
-- weekend kinds; fdata1-5 the custom weeks), its staff, those who take no weekend, annual leave days (nian) and those by years of
-- service (gongling) with their staff; the days added per month; each festival's days off. None set until a company saves them.
CREATE TABLE Holiday (comid TEXT PRIMARY KEY, tiaoxiu TEXT DEFAULT '', tiaoxiuuser TEXT DEFAULT '', zhoumo TEXT DEFAULT '',
    zhoumouser TEXT DEFAULT '', zhoumobuxiuuser TEXT DEFAULT '', fdata1 TEXT DEFAULT '', fdata2 TEXT DEFAULT '', fdata3 TEXT DEFAULT '',
    fdata4 TEXT DEFAULT '', fdata5 TEXT DEFAULT '', nian TEXT DEFAULT '', nianuser TEXT DEFAULT '', gongling TEXT DEFAULT '',
    gonglinguser TEXT DEFAULT '');
CREATE TABLE HolidayMonth (comid TEXT, fmonth TEXT, fdata TEXT, PRIMARY KEY (comid, fmonth));
CREATE TABLE HolidayFestival (comid TEXT, ftype TEXT, sdate TEXT, edate TEXT, userid TEXT, PRIMARY KEY (comid, ftype));
-- 安全模式: 安保示范, a client company that 客户服务 (客服开发者, 10000000001) puts into safe mode; its head 卫主管 may
-- then no longer start the app.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(3901, '安保示范有限公司', '安保示范', '0', '1', '1', '0', '0', '1', '3903', '0', '', '', '0', '0', '0', '0', '1', '1700000390100');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3903, '3901', '13900039003', '卫主管', '888888', '888888', '3', '0', '0', '0', '0', '', '99', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000390101');
-- 超级管理员: 管理示范, whose super admin 严总 hands his role to the admin 钱管理 after making 孙职员 an admin.
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(3902, '管理示范有限公司', '管理示范', '0', '1', '3', '0', '0', '1', '3904', '0', '', '', '0', '0', '0', '0', '1', '1700000390200');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(3904, '3902', '13900039004', '严总', '888888', '888888', '3', '0', '0', '0', '0', '', '99', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000390201'),
(3905, '3902', '13900039005', '钱管理', '888888', '888888', '2', '0', '0', '0', '0', '', '95', '0', '0', '0', '0', '', '', '3904', '', '', '', '', '', '0', '0', '0', '1700000390202'),
(3906, '3902', '13900039006', '孙职员', '888888', '888888', '1', '0', '0', '0', '0', '', '90', '0', '0', '0', '0', '', '', '3905', '', '', '', '', '', '0', '0', '0', '1700000390203');
-- 卫生考核: the fine per point each company sets (设置罚款); 包装组 (周员工), its area 包装台 and standard 台面有胶带 (3 points).
CREATE TABLE Health_Fine (comid TEXT PRIMARY KEY, money TEXT);
INSERT INTO Health_Zu VALUES (3901, '1', '包装组', '3901');
INSERT INTO Health_Quyu VALUES (3901, '3901', '包装台');
INSERT INTO Health_BiaoZhun VALUES (3901, '3901', '台面有胶带', '3');
