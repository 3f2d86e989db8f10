-- 发货管理 → 提货单 (ids 6401-6449), in a company of its own, 6401 提货示范有限公司, whose 钱发货
-- (13900006401) holds 发货管理 only: 顺达快运's pick-up waybill SD64010001 (a sales return, type2 1) awaits stock-in
-- (churuku_state 1, 待入库); SD64010002 is in stock already (2, 已入库).
INSERT INTO Db_Com (id, companyname, comshortname, safetype, active, actcount, actcount1, actcount2, actcount3, headuserid, launch_type, download_version, download_version2, update_type, cjpercent1, cjpercent2, ordernum_max, lv, updatetime) VALUES
(6401, '提货示范有限公司', '提货示范', '0', '1', '5', '0', '0', '5', '6401', '0', '', '', '0', '0', '0', '0', '1', '1700000064010');
INSERT INTO Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen, ringtype, jibu, updatetime) VALUES
(6401, '6401', '13900006401', '钱发货', '888888', '888888', '1', '0', '0', '5', '5', '3', '99', '0', '0', '', '', '6401', '', '', '', '', '', '0', '0', '0', '1700000064011');
INSERT INTO Db_WuLiuOrder (id, comid, logisticsid, logisticsname, expressnum, fahuouser, takeuser, takephone, carryfee, paytype, agencyprice, checkjian, type2, churuku_state, isprinted, createdate, updatetime) VALUES
(6401, '6401', '1', '顺达快运', 'SD64010001', '钱发货', '吴店长', '13700006401', '18', '提付', '0', '2', '1', '1', '0', '2026-12-15 09:00:00', '1700000064012'),
(6402, '6401', '1', '顺达快运', 'SD64010002', '钱发货', '吴店长', '13700006401', '9', '提付', '0', '1', '1', '2', '0', '2026-12-15 09:30:00', '1700000064013');
