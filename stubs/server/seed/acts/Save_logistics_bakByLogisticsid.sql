-- The company's note on carrier logisticsid kept (its Db_WuLiuBianDong row, added where it has none)
insert into Db_WuLiuBianDong (comid, logisticsid, bak, updatetime) select :comid, :logisticsid, '', 0
    where not exists (select 1 from Db_WuLiuBianDong where comid = :comid and logisticsid = :logisticsid);
update Db_WuLiuBianDong set bak = :bak, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and logisticsid = :logisticsid
