-- 财务报表 (issue 19, job 61): ids 4201-4299.
-- 资产负债表 (Find_CwMemo ftype 2, backend/Reports.java): its sections (parentid 0) and their lines; the figures are summed
-- from the rows at the time of asking.
ALTER TABLE CwMemo ADD COLUMN parentid TEXT;
INSERT INTO CwMemo (id, comid, ftype, fname, fnamebak, parentid) VALUES
(4201, '1', '2', '流动资产', '', '0'), (4202, '1', '2', '非流动资产', '', '0'), (4203, '1', '2', '流动负债', '', '0'),
(4204, '1', '2', '非流动负债', '', '0'), (4205, '1', '2', '所有者权益', '', '0'),
(4206, '1', '2', '货币资金', '', '4201'), (4207, '1', '2', '应收账款', '', '4201'),
(4208, '1', '2', '应付账款', '', '4203'), (4209, '1', '2', '其他应付款', '', '4203'), (4210, '1', '2', '未分配利润', '', '4205');
-- 付款日志 (Get_usermoney_all_yfk): 何司机, owed an approved expense claim of 150.5 (20 of it paid) and a loan of 60, so 190.5.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4201, '1', '13900004201', '何司机', '888888', '888888', '1', '0', '0', '0', '', '3', '80', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000042010');
INSERT INTO StaffDue (id, comid, userid, kind, money, paid) VALUES (4201, '1', '4201', '1', '150.5', '20'), (4202, '1', '4201', '2', '60', '0');
