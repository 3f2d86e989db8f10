-- Company settings, hygiene history, new users: ids 5301-5399.
-- 设置示范: a company of its own whose admin 许设置 renames it and reads its bills (账户; none of its top-ups was ever paid),
-- gives 何职员 (no leader, no post) a leader and a post and sets the salesman 钱销售's sales area (Gen B 员工管理).
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(5301, '设置示范有限公司', '设置示范', '0', '1', '4', '0', '0', '1', '5301', '0', '', '', '0', '0', '0', '0', '1', '1700000530100');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(5301, '5301', '13900005301', '许设置', '888888', '888888', '3', '0', '0', '0', '0', '', '99', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000530101'),
(5302, '5301', '13900005302', '何职员', '888888', '888888', '1', '0', '0', '', '', '', '90', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000530102'),
(5303, '5301', '13900005303', '钱销售', '888888', '888888', '1', '1', '0', '1', '1', '5303', '97', '0', '0', '0', '0', '', '', '5301', '', '', '', '', '', '0', '0', '0', '1700000530103'),
(5304, '5301', '13900005304', '吕职员', '888888', '888888', '1', '0', '0', '', '', '', '', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000530104');
-- its ranks; 吕职员 (no rank, no leader) is given one and 钱销售 (主管) as his leader in legacy 员工管理
INSERT INTO Db_Title (id, comid, level, title, ishide, updatetime) VALUES
(5301, '5301', '99', '总经理', '0', '1700000530110'), (5302, '5301', '95', '店员', '0', '1700000530111'), (5303, '5301', '97', '主管', '0', '1700000530112');
-- each company's monthly service fee (账单, Find_Company_FmonthFee), charged on the first of the next month (充值对账单, Find_Company_FeeDzd)
CREATE TABLE CompanyFee (comid TEXT, fmonth TEXT, allmoney TEXT, createdate TEXT, PRIMARY KEY (comid, fmonth));
INSERT INTO CompanyFee VALUES ('5301', '2026-10', '60', '2026-11-01 00:00:00'), ('5301', '2026-11', '90', '2026-12-01 00:00:00');
-- 卫生考核: 清洁组 (周新人, 吴老员工), its area 走廊 and standard 地面有水渍 (1 point), with past deductions: two in
-- the week of 2026-11-02 (2 and 3 points), one in the week after (1) and one in October (4).
INSERT INTO Health_Zu VALUES (5301, '1', '清洁组', '7,8');
INSERT INTO Health_Quyu VALUES (5301, '5301', '走廊');
INSERT INTO Health_BiaoZhun VALUES (5301, '5301', '地面有水渍', '1');
INSERT INTO Health_Score VALUES (5301, '1', '1', '5301', '5301', '5301', '2', '走廊有水', '', '', '', '0', '0', '2026-11-02 09:00:00'),
    (5302, '1', '1', '5301', '5301', '5301', '3', '走廊有水', '', '', '', '0', '0', '2026-11-04 09:00:00'),
    (5303, '1', '1', '5301', '5301', '5301', '1', '走廊有水', '', '', '', '0', '0', '2026-11-10 09:00:00'),
    (5304, '1', '1', '5301', '5301', '5301', '4', '走廊有水', '', '', '', '0', '0', '2026-10-15 09:00:00');
-- 外勤地点: who approved or refused a field place and when (OutSide_yes / OutSide_no, listed by Find_OutSideDsh);
-- 何职员's field places in 设置示范, one awaiting approval and one approved by 许设置.
ALTER TABLE Sign_Outside ADD COLUMN shenheid TEXT;
ALTER TABLE Sign_Outside ADD COLUMN date_shenhe TEXT;
INSERT INTO Sign_Outside (id, comid, userid, name, address, lat, lng, img, bak, state, createdate, shenheid, date_shenhe) VALUES
(5301, '5301', '5302', '南门仓库', '成都市武侯区南门路3号', '30.6400', '104.0500', '', '', '0', '2026-11-20 10:00:00', null, null),
(5302, '5301', '5302', '北门门店', '成都市金牛区北门路8号', '30.6900', '104.0700', '', '', '1', '2026-11-18 10:00:00', '5301', '2026-11-19 09:30:00');
-- 签到地点 (Activity_Sign_Location_Add: Find_SignAddress, Add_SignAddress, delete_SignAddress): each company's
-- sign-in places with their short names and Wi-Fi; 演示商贸's office (read by the sign-in map). 设置示范 has none yet.
CREATE TABLE SignAddress (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, name TEXT, shortname TEXT, lat TEXT, lng TEXT,
    ftype TEXT DEFAULT '1', iswifi TEXT DEFAULT '0', mac TEXT DEFAULT '', macname TEXT DEFAULT '');
INSERT INTO SignAddress VALUES (5301, '1', '演示商贸有限公司', '公司', '30.6586', '104.0648', '1', '0', '', '');
-- 欠款调账 (财务审核's list from 欠款余额调整): 钱销售's customer 南门超市 (owes 280); its changes: seed/visit_settings.sql.
INSERT INTO Db_KeHu (customerid, comid, customername, companyname, ywyid, mobile, state, ishide, sex, levelid, lat, lng, address, imgs, date_sell_last,
    detail_wuliu, contacts_detail, createid, headuserid, count_sell, money_receivable, money_past_receivable, money_yuejun, debt_balance, headimg, updatetime) VALUES
(5301, '5301', '南门超市', '南门超市', '5303', '13700005301', '1', '0', '1', '2', '30.6400', '104.0500', '南门路5号', '', '', '[]', '[]', '5303', '5303', '1', '280', '0', '0', '0', '', '1700000530120');
-- 审批管理 (Activity_Approve_Set / _Reset: GetSplc, SaveSplc): a company's approval flow of each kind (type 1 请假 … 7 调账): who
-- approves (cshenhe 子部门 … hshenhe) and who is told (cbaobei …), as role ids 1 子部门负责人, 2 分部门负责人, 3 大部门负责人, 4 管理员,
-- 5 超级管理员/企业负责人. None set until a company saves one.
CREATE TABLE Splc (comid TEXT, type TEXT, cshenhe TEXT DEFAULT '', cbaobei TEXT DEFAULT '', fshenhe TEXT DEFAULT '', fbaobei TEXT DEFAULT '',
    gshenhe TEXT DEFAULT '', gbaobei TEXT DEFAULT '', hshenhe TEXT DEFAULT '', hbaobei TEXT DEFAULT '', PRIMARY KEY (comid, type));
