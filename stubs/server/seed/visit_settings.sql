-- Rows of seed/settings.sql (ids 5301-5399) in tables that seed/visit.sql makes, so loaded after it.
-- 欠款调账: 南门超市's three decided changes of what it owes and one awaiting approval.
INSERT INTO Dzd_Check (id, comid, customid, userid, money, qiankuan, memo, state, createdate) VALUES
(5301, '5301', '5301', '5303', '100', '300', '补记欠款', '1', '2026-11-02 10:00:00'),
(5302, '5301', '5301', '5303', '-20', '280', '退货冲账', '1', '2026-11-05 10:00:00'),
(5303, '5301', '5301', '5303', '-50', '230', '重复记账', '2', '2026-11-08 10:00:00'),
(5304, '5301', '5301', '5303', '-20', '260', '运费冲账', '0', '2026-11-10 10:00:00');
