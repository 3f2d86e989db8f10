-- 自提对账单 opened on a month without rows (Activity_UserZiTi_Dzd): '' when userid's 自提 statement has orders in fmonth, else the latest
-- month before it that has some ('' when none).
with o as (select substr(ifnull(ctakecheckdate, createdate), 1, 7) as fm from Db_XsOrder where comid = :comid and sendtype1 = '3'
        and ctakecheckuserid = :userid)
select json_quote(case when exists (select 1 from o where fm = :fmonth) then '' else ifnull((select max(fm) from o where fm < :fmonth), '') end) as data
