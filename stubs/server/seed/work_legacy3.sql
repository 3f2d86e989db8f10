-- Legacy work hub: 采购's first screen (seed/acts/FindCgdByCg.sql): a purchase of finished goods (Db_Cgd ftype 0)
-- from the supplier 华南饮料厂, awaiting stock-in (state 0), 80 箱 of 橙汁 1L at 45 = 3600.
INSERT INTO Db_Cgd (id, comid, gysid, gysname, num, state, allmoney, bak, ftype, scstate, ptype, createid, createname, createdate, productDetail, reply_array, hasread, productids, updatetime) VALUES
(1501, '1', '1', '华南饮料厂', 'CG202612030001', '0', '3600', '', '0', '', '0', '5', '钱主任', '2026-12-03 10:00:00', '[{"productid":"2","name":"橙汁 1L","guige":"瓶x6瓶/箱","unittype":"2","unit":"箱","unit1":"瓶","unit3":"1L","unit4":"箱","productcount":"6","count":"80","price":"45","allmoney":"3600","detail":[]}]', '', '', '2', '1700000003500');
