-- 预警单 of goods (仓管 缺货预警's 预警): goods whose free stock is below their minimum (seed/stock3.sql's ShortJson), name holding
-- :kw, page :maxid of :fcount; ifhasread = :userid read it (Cgdquehuo_yidu's mark).
select json_group_array(json_set(json(j), '$.ifhasread', case when exists (select 1 from StockRead s where s.kind = 'quehuo'
    and s.sid = '' || id and s.userid = :userid) then '1' else '0' end)) as data
    from (select * from ShortJson where kind = 'yujing' and comid = :comid and short > 0 and (:kw in ('', 'null') or name like '%' || :kw || '%')
    order by id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
