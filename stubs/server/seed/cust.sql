-- Customers and field sales: 孙业务 sells everywhere (saletype 4), so his new customers' addresses can be picked.
UPDATE Db_User SET saletype = '4' WHERE userid = 6;
-- 孙业务's approved customer (state 1), with a logistics address (广东省 广州市 天河区) and a contact.
INSERT INTO Db_KeHu (customerid, comid, customername, companyname, ywyid, mobile, state, ishide, sex, levelid, lat, lng, address, detail_wuliu,
    contacts_detail, createid, headuserid, code_customer, count_sell, money_receivable, money_past_receivable, money_yuejun, debt_balance, headimg, updatetime) VALUES
(1301, '1', '河东餐馆', '河东餐馆', '6', '13700001301', '1', '0', '1', '2', '30.6600', '104.0700', '河东路 8 号',
 '[{"province":"1","city":"2","area":"3","postsite":"河东路 8 号","takeuser":"河东餐馆","takephone":"13700001301","logisticsid":"1"}]',
 '[{"name":"刘店长","mobile":"13700001302"}]', '6', '6', 'C1301', '0', '0', '0', '0', '0', '', '1700000001301');
