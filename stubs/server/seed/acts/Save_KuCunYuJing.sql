-- 库存预警设置 saved: the product's levels and flags (one row a product) and its days
insert into KuCunYuJing (comid, productid, mincount, maxcount, minflag, maxflag, userid, updatetime)
values (:comid, :productid, :mincount, :maxcount, :minflag, :maxflag, :userid, cast(strftime('%s', 'now') * 1000 as text))
on conflict(productid) do update set mincount = excluded.mincount, maxcount = excluded.maxcount, minflag = excluded.minflag,
  maxflag = excluded.maxflag, userid = excluded.userid, updatetime = excluded.updatetime;
update Db_Product set mindays = :mindays, maxdays = :maxdays, updatetime = cast(strftime('%s', 'now') * 1000 as text)
where comid = :comid and id = :productid
