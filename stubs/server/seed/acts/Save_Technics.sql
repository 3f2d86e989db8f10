-- 生产工艺 kept: goods :productid of the user's company get the process :technics.
update Db_Product set technics = :technics, updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where '' || id = :productid and comid = (select comid from Db_User u where '' || u.userid = :userid)
