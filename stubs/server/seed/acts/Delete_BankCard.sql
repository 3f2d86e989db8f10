-- 删除 (Fragment_XianJinYingHang): account id without entries is deleted; the legacy sync's GetCacheInfo_Delete hands it on.
insert into Db_Delete (comid, tableid, deleteid, updatetime) select comid, '11', id, cast(strftime('%s', 'now') as integer) * 1000 from Db_Card
    where id = cast(:id as integer) and not exists (select 1 from Db_BankLiuShui where bankcardid = :id);
delete from Db_Card where id = cast(:id as integer) and not exists (select 1 from Db_BankLiuShui where bankcardid = :id)
