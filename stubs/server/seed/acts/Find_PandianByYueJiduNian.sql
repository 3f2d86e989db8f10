-- 盘亏明细 of product :productid at place :libraryid (the count's ftype; none: all places): the gains and losses of its passed
-- counts (Db_ShenHeOrder moneytype 12, state_shenhe 100) this month, this quarter, this year and ever.
with c as (select cast(money as real) as m, substr(createdate, 1, 10) as d from Db_ShenHeOrder where comid = :comid and moneytype = '12'
    and state_shenhe = '100' and directionid = :productid and (:libraryid in ('', 'null') or ftype = :libraryid)),
    t as (select date('now', 'localtime') as today)
select json_object('yue', printf('%g', total(case when substr(d, 1, 7) = substr(today, 1, 7) then m end)),
    'jidu', printf('%g', total(case when substr(d, 1, 4) = substr(today, 1, 4)
        and (cast(substr(d, 6, 2) as integer) - 1) / 3 = (cast(substr(today, 6, 2) as integer) - 1) / 3 then m end)),
    'nian', printf('%g', total(case when substr(d, 1, 4) = substr(today, 1, 4) then m end)), 'zong', printf('%g', total(m))) as data from c, t
