-- 车间货属's 待领取 (loaded after works2.sql, whose company 5901 梨汁示范厂 it adds to; ids 5990-5999): 4 瓶 of 梨汁饮料 2L
-- (5904) given to the workshop to take apart (Cjzr_Huishou state 0), which 领取 (Save_HuishouDailingProduct) takes out of its
-- batch of 2026-12-01 at place 1 (its 8 瓶 there), a 回收出库 move.
INSERT INTO Db_KcShuoMing (id, comid, productid, columnnameid, n1, n2, n3, ishide, libraryid, createdate, updatetime, ftype) VALUES
(5990, '5901', '5904', '1', 'A区成品库', '2026-12-01', '2026-12-01', '0', '1', '2026-12-01 09:00:00', '1700000059900', '0');
INSERT INTO Cjzr_Huishou (id, comid, num, productid, count, state, createname, createdate) VALUES
(5990, '5901', 'HS202612115990', '5904', '4', '0', '严主任', '2026-12-11 10:00:00');
