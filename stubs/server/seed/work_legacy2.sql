-- Legacy work hub, second part: rows that more areas' first screens read (seed/acts/*.sql of these tables).
-- 产品管理 (Find_ProductAuto): product edits awaiting audit (state 0), approved (2), refused (4); allcount = the edit's number.
CREATE TABLE Product_Bak (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, productid TEXT, state TEXT, userid TEXT, allcount TEXT, createdate TEXT);
INSERT INTO Product_Bak (comid, productid, state, userid, allcount, createdate) VALUES
('1', '2', '0', '2', '1', '2026-12-02 09:30:00'),
('1', '3', '2', '2', '1', '2026-11-20 15:00:00');
