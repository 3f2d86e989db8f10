-- The shelf life (baozhiqi, days) of the seeded finished goods (ftype 0) that the files inserting them give none: named to load
-- after them (name order). 交库 and 入库 take a line's shelf life from it (GetCacheInfo_Product); 5201's is works.sql's own.
UPDATE Db_Product SET baozhiqi = '730' WHERE id IN (1, 3301);
UPDATE Db_Product SET baozhiqi = '365' WHERE id IN (2, 801, 802, 2001, 2002, 2101, 2601, 2602, 3302, 3401, 5203, 5204, 5205, 5651, 5801, 5901, 5904, 6351);
UPDATE Db_Product SET baozhiqi = '270' WHERE id IN (3, 2801, 5803);
UPDATE Db_Product SET baozhiqi = '182' WHERE id = 4001;
UPDATE Db_Product SET baozhiqi = '547' WHERE id = 5802;
