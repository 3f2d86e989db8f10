-- 自动库存天数设置 saved: the days of product kind ftype
insert into Kucun_Setting (comid, ftype, mindays, maxdays, minflag, maxflag, userid, updatetime)
values (:comid, :ftype, :mindays, :maxdays, '1', '1', :userid, cast(strftime('%s', 'now') * 1000 as text))
on conflict(comid, ftype) do update set mindays = excluded.mindays, maxdays = excluded.maxdays, userid = excluded.userid,
  updatetime = excluded.updatetime
