-- 费用管理 and expense claims (issue 19, jobs 62, 63): ids 2201-2299.
-- 费用管理 (Get_Expensetype): 王会计's company's item 交通费 with a limit of 300 for 孙业务 (userid 6).
INSERT INTO Db_KeMu (id, comid, ftype, ishide, shangxianmoney, isshangxian, touserids, type, createid, createname, createdate, updatetime) VALUES
(2201, '1', '交通费', '0', '300', '0', '6', '0', '3', '王会计', '2026-12-01 09:00:00', '1700000022010');
