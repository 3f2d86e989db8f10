-- Attendance (legacy SignAPI SignIn, Find_Sign, reportCurrentRecord, ...; Gen B signIn, getRecordByUserId):
-- the company's sign-in rule, the sign-in records and the field sign-in places. See backend/Attend.java.
-- The rule is the company's check_str, as Gen B reads it: places with lat, lng, range (metres) and
-- time "1_<start>,2_<end>"; the legacy log-in hands the first place's values on as lat, lng, address,
-- range, updatetime (work start) and downdatetime (work end).
UPDATE Db_Com SET check_str = '[{"id":"1","lat":"30.6586","lng":"104.0648","range":"300","address":"公司","time":"1_09:00,2_18:00"}]' WHERE id = 1;

CREATE TABLE Sign_Record (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, lat TEXT, lng TEXT,
    address TEXT, signaddress TEXT, mac TEXT, dianliang TEXT, autotype TEXT, position TEXT, ftype TEXT,
    outsideid TEXT, createtime TEXT);

CREATE TABLE Sign_Outside (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, name TEXT, address TEXT,
    lat TEXT, lng TEXT, img TEXT, bak TEXT, state TEXT, createdate TEXT);

-- 王会计 came late yesterday and signed in today; 赵仓管 signed in and out yesterday (local dates).
INSERT INTO Sign_Record (comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, createtime) VALUES
('1', '3', '30.6586', '104.0648', '成都市锦江区红星路1号', '公司', '123456', '85', '0', '1', '', '', date('now', 'localtime') || ' 08:55:00'),
('1', '3', '30.6586', '104.0648', '成都市锦江区红星路1号', '公司', '123456', '80', '0', '1', '', '', date('now', 'localtime', '-1 day') || ' 09:12:00'),
('1', '4', '30.6586', '104.0648', '成都市锦江区红星路1号', '公司', '123456', '90', '0', '1', '', '', date('now', 'localtime', '-1 day') || ' 08:30:00'),
('1', '4', '30.6586', '104.0648', '成都市锦江区红星路1号', '下班', '123456', '60', '0', '1', '', '', date('now', 'localtime', '-1 day') || ' 18:05:00');

CREATE TABLE Mail_Address (id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, sname TEXT, mailaddress TEXT);

INSERT INTO Mail_Address (userid, sname, mailaddress) VALUES ('2', '李内勤', 'li@example.com');

-- state 1: approved, 0: awaiting approval
INSERT INTO Sign_Outside (comid, userid, name, address, lat, lng, img, bak, state, createdate) VALUES
('1', '6', '城东超市', '成都市成华区建设路5号', '30.6720', '104.1010', '', '', '1', '2024-03-01 10:00:00'),
('1', '6', '城西仓库', '成都市青羊区光华大道9号', '30.6700', '103.9900', '', '', '0', '2024-03-02 10:00:00');

-- 周员工's 年假 (ftype 2) of the last working day before today, passed by 张总 (100): that day reads 年假, not 旷工.
INSERT INTO Db_ShenHeOrder (comid, moneytype, acttype, ftype, ftype2, time, date_start, date_end, bak, num, state, state_shenhe, userids_shenhe,
    touserids, directionid, directiontype, directionname, detail_shenhelog, imgs, hasread, reply_array, createid, createdate, datetime_insert, updatetime)
SELECT '1', '10', '0', '2', '0', '1', d, d, '回老家', 'QJ3901', '0', '100', '', '', '3901', '1', '周员工', '[]', '', '', '[]', '3901', d || ' 09:00:00',
    d || ' 09:00:00', '1700000039010' FROM (SELECT date('now', 'localtime', CASE strftime('%w', 'now', 'localtime') WHEN '1' THEN '-3 days'
        WHEN '0' THEN '-2 days' ELSE '-1 day' END) AS d);
