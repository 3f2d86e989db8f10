-- 缺货单 of goods (仓管, 采购入库 and 生产入库's 缺货, BOM管理's 待BOM): goods short for their orders (seed/stock3.sql's ShortJson: what
-- orders need beyond the free stock and what awaits stock-in); :ftype 3 (待BOM) asks for those handed to production (issc 1) that
-- have no BOM yet. Name holding :kw, page :maxid of :fcount; ifhasread = :userid read it (Cgdquehuo_yidu).
select json_group_array(json_set(json(j), '$.ifhasread', case when exists (select 1 from StockRead s where s.kind = 'quehuo'
    and s.sid = '' || id and s.userid = :userid) then '1' else '0' end)) as data
    from (select * from ShortJson where kind = 'quehuo' and comid = :comid
    and (case when :ftype = '3' then ifnull(issc, '') = '1' and not exists (select 1 from Db_Bom m where m.productid = '' || ShortJson.id and m.comid = :comid) else short > 0 end)
    and (:kw in ('', 'null') or name like '%' || :kw || '%')
    order by id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
