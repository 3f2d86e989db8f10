-- Users and rights, company settings, field places, hygiene (jobs 64-67): ids 2401-2499.
-- 黄员工: a staff member whose post, leader, rank and document rights 张总 changes in the admin screens.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2401, '1', '13900002401', '黄员工', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002401');

-- Base_Setting: the company's attendance rewards and fines (Activity_Admin_Reward: GetBaseSetting, SaveBaseSetting);
-- kuanggonga/jiabana count in attendance days, kuanggongb/jiabanb in money, one of each pair set.
CREATE TABLE Base_Setting (companyid TEXT PRIMARY KEY, quanqin TEXT, gongjiao TEXT, wucan TEXT, rizhi TEXT, chidao TEXT, zaotui TEXT,
    kuanggonga TEXT, kuanggongb TEXT, jiabana TEXT, jiabanb TEXT);
INSERT INTO Base_Setting VALUES ('1', '200', '100', '300', '10', '20', '20', '1', '', '0.5', '');

