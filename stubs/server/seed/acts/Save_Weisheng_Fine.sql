-- 卫生考核 设置罚款: the company's fine per point deducted (table Health_Fine of seed/fin2.sql).
insert or replace into Health_Fine (comid, money) values (:comid, :money)
