-- Users and rights, company settings, field places, hygiene: ids 2401-2499 (and 6901-6903).
-- 黄员工: a staff member whose post, leader, rank and document rights 张总 changes in the admin screens.
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, olddata, yhpricetype, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(2401, '1', '13900002401', '黄员工', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002401'),
-- 林员工: whom 张总 renames in Gen B 员工管理.
(2402, '1', '13900002402', '林员工', '888888', '888888', '1', '0', '0', '', '', '3', '95', '0', '0', '0', '0', '', '', '1', '', '', '', '', '', '0', '0', '0', '1700000002402'),
-- 员工管理's 待确认员工 (role 0: 钟申请, 罗申请, who asked to join) and 陌生人 (role 4: 路陌生), whom 张总 confirms, turns away or deletes.
(6901, '1', '13900006901', '钟申请', '888888', '888888', '0', '0', '0', '', '', '', '', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000006901'),
(6902, '1', '13900006902', '罗申请', '888888', '888888', '0', '0', '0', '', '', '', '', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000006902'),
(6903, '1', '13900006903', '路陌生', '888888', '888888', '4', '0', '0', '', '', '', '', '0', '0', '0', '0', '', '', '0', '', '', '', '', '', '0', '0', '0', '1700000006903');

-- Base_Setting: the company's attendance rewards and fines (Activity_Admin_Reward: GetBaseSetting, SaveBaseSetting);
-- kuanggonga/jiabana count in attendance days, kuanggongb/jiabanb in money, one of each pair set.
CREATE TABLE Base_Setting (companyid TEXT PRIMARY KEY, quanqin TEXT, gongjiao TEXT, wucan TEXT, rizhi TEXT, chidao TEXT, zaotui TEXT,
    kuanggonga TEXT, kuanggongb TEXT, jiabana TEXT, jiabanb TEXT);
INSERT INTO Base_Setting VALUES ('1', '200', '100', '300', '10', '20', '20', '1', '', '0.5', '');


-- 卫生考核: inspection groups (Health_Zu, members userids), their areas (Health_Quyu), each area's standards
-- (Health_BiaoZhun, points a breach costs) and the deductions made (Health_Score, createdate local time; money: the fine).
CREATE TABLE Health_Zu (zid INTEGER PRIMARY KEY, comid TEXT, zname TEXT, userids TEXT);
CREATE TABLE Health_Quyu (qyid INTEGER PRIMARY KEY, zid TEXT, qyname TEXT);
CREATE TABLE Health_BiaoZhun (bzid INTEGER PRIMARY KEY, qyid TEXT, bzname TEXT, score TEXT);
CREATE TABLE Health_Score (id INTEGER PRIMARY KEY, comid TEXT, userid TEXT, zid TEXT, qyid TEXT, bzid TEXT, scores TEXT,
    memo TEXT, address TEXT, lat TEXT, lng TEXT, isniming TEXT, money TEXT, createdate TEXT);
INSERT INTO Health_Zu VALUES (2401, '1', '生产车间组', '5'), (2402, '1', '仓库组', '4'), (2403, '1', '旧办公室组', '');
INSERT INTO Health_Quyu VALUES (2401, '2401', '车间地面'), (2402, '2402', '货架');
INSERT INTO Health_BiaoZhun VALUES (2401, '2401', '地面有杂物', '2'), (2402, '2402', '货架积灰', '1');
INSERT INTO Health_Score VALUES (2401, '1', '10', '2402', '2402', '2402', '1', '货架积灰', '成都市', '', '', '0', '0', '2024-03-01 10:00:00');
