-- 车间主任 生产: production plan :cgdid with its materials (scstate 1 待生产) goes into production (2 生产中).
update Db_Cgd set scstate = '2', username_scr = :currentusername, createdate_shengchan = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :cgdid and comid = :comid and scstate = '1'
