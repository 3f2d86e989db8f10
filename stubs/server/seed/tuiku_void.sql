-- seed/depot4.sql's company 6151: its finished goods (成品) and their warehouse 回库成品库 (place 1), here as table Library is
-- made by store2.sql, which loads after depot4.sql.
INSERT INTO Library (id, comid, parentid, columnid, name, flag, headuserid, headusername, createid, updatetime) VALUES
(6151, '6151', 0, '', '成品', '0', '', '', '6151', '1700000061512'),
(6152, '6151', 6151, '1', '回库成品库', '0', '6151', '回仓管', '6151', '1700000061513');
