-- 预警条件设置 saved: the kind's minflag or maxflag (the one sent), and the same flag on the warning levels (KuCunYuJing) of
-- that kind's products in the categories, series and attributes chosen (comma lists; none chosen: none changed)
update Kucun_Setting set minflag = coalesce(nullif(:minflag, ''), minflag), maxflag = coalesce(nullif(:maxflag, ''), maxflag),
  userid = :userid, updatetime = cast(strftime('%s', 'now') * 1000 as text) where comid = :comid and ftype = :ftype;
update KuCunYuJing set minflag = coalesce(nullif(:minflag, ''), minflag), maxflag = coalesce(nullif(:maxflag, ''), maxflag),
  updatetime = cast(strftime('%s', 'now') * 1000 as text)
where comid = :comid and productid in (select cast(id as text) from Db_Product where comid = :comid and ftype = :ftype
  and (',' || :categoryids || ',' like '%,' || categoryid || ',%' or ',' || :seriesids || ',' like '%,' || seriesid || ',%'
  or ',' || :attrids || ',' like '%,' || attrid || ',%'))
