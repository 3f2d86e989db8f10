-- A carrier's 对账单 (Activity_Table_Wuliu_DuiZhangDan): '' when carrier logisticsid has waybills sent in fmonth, else the latest month
-- before it that has some ('' when none).
with w as (select substr(senddate, 1, 7) as fm from Db_WuLiuOrder where comid = :comid and logisticsid = :logisticsid)
select json_quote(case when exists (select 1 from w where fm = :fmonth) then '' else ifnull((select max(fm) from w where fm < :fmonth), '') end) as data
