-- Expense approvals (legacy 我的 → 费用 = Activity_User_Expense_FromMy): 钱报销 (13800000002, one of the
-- mobiles UserData marks isqyb, a company-1 admin) and two of her claims awaiting the accountant (state_shenhe 102).
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(4301, '1', '13800000002', '钱报销', '888888', '888888', '2', '0', '0', '', '', '', '', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000043010');
INSERT INTO Db_ShenHeOrder (id, comid, moneytype, acttype, ftype, ftype2, money, num, state, state_shenhe, userids_shenhe, directionid,
    directiontype, directionname, hasread, reply_array, detail_shenhelog, touserids, bak, createid, createdate, datetime_insert, updatetime) VALUES
(4301, '1', '9', '2', '2201', '2', '66', 'BX4301', '0', '102', '', '4301', '1', '钱报销', '', '[]', '', '4301', '出差车费', '4301', datetime('now', '-3 months'), '', '1700000043011'),
(4302, '1', '9', '2', '2201', '2', '77', 'BX4302', '0', '102', '', '4301', '1', '钱报销', '', '[]', '', '4301', '出差餐费', '4301', datetime('now', '-3 months'), '', '1700000043012');
