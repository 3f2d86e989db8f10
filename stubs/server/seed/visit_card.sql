-- 拜访记录 of a customer (after visit.sql, which gives Sign_Record its customid and context): 孙业务's visit to 河东餐馆.
INSERT INTO Sign_Record (comid, userid, lat, lng, address, signaddress, mac, dianliang, autotype, position, ftype, outsideid, customid, context, createtime) VALUES
('1', '6', '30.6650', '104.0800', '成都市锦江区河东路3号', '拜访', '', '75', '0', '', '', '', '1301', '补货', '2024-03-05 10:30:00');
