-- The company's settings of carrier logisticsid (its Db_WuLiuBianDong row, added where it has none) by state: 1 its note (bak),
-- 4 运费月结 (zhifutype 1), 5 no longer (0); 2 hides the carrier from the company: GetCacheInfo_Delete hands it on (table 9).
insert into Db_WuLiuBianDong (comid, logisticsid, bak, zhifutype, updatetime) select :comid, :logisticsid, '', '0', 0
    where not exists (select 1 from Db_WuLiuBianDong where comid = :comid and logisticsid = :logisticsid);
update Db_WuLiuBianDong set bak = case when :state = '1' then :bak else bak end,
    zhifutype = case :state when '4' then '1' when '5' then '0' else zhifutype end,
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and logisticsid = :logisticsid;
insert into Db_Delete (comid, tableid, deleteid, updatetime) select :comid, '9', :logisticsid, cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :state = '2'
