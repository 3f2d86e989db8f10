-- 编辑发货人信息 (legacy): keeps the company's sender details as sent (one row a company).
insert into Fahuo_Info (comid, fahuouser, fahuorenphone, provinceid, provincename, cityid, cityname, areaid, areaname, postsite, updatetime)
values (:comid, :fahuouser, :fahuorenphone, :provinceid, :provincename, :cityid, :cityname, :areaid, :areaname, :postsite,
    cast((julianday('now') - 2440587.5) * 86400000 as integer))
on conflict(comid) do update set fahuouser = excluded.fahuouser, fahuorenphone = excluded.fahuorenphone,
    provinceid = excluded.provinceid, provincename = excluded.provincename, cityid = excluded.cityid, cityname = excluded.cityname,
    areaid = excluded.areaid, areaname = excluded.areaname, postsite = excluded.postsite, updatetime = excluded.updatetime
