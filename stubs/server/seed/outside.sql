-- 外勤管理 (ids 2401-2499; after attend.sql, which makes Sign_Outside): two field places 黄员工 added, awaiting approval.
INSERT INTO Sign_Outside (id, comid, userid, name, address, lat, lng, img, bak, state, createdate) VALUES
(2401, '1', '2401', '黄家门店', '成都市武侯区科华路8号', '30.6300', '104.0800', '', '', '0', '2024-03-03 10:00:00'),
(2402, '1', '2401', '南郊仓库', '成都市双流区机场路2号', '30.5800', '103.9600', '', '', '0', '2024-03-04 10:00:00');
-- 黄员工's photo sign-in that added 南郊仓库 (FindRecordByOutSide lists it).
INSERT INTO Sign_Record (comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, createtime) VALUES
('1', '2401', '30.5800', '103.9600', '成都市双流区机场路2号', '外勤-南郊仓库', '', '70', '0', '', '', '2402', '2024-03-04 10:00:00');
