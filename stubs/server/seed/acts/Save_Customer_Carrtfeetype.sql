-- 销售开单's freight shares kept for the customer: the share by percent (carryfeetypedetail) and the fixed ones (3, 4)
update Db_KeHu set carryfeepercent = coalesce(nullif(:carryfeetypedetail, ''), carryfeepercent), carryfeetypedetail3 = :carryfeetypedetail3,
    carryfeetypedetail4 = :carryfeetypedetail4, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where customerid = cast(:customerid as integer) and comid = :comid
