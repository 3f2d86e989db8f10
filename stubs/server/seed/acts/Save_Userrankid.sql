-- sets the rank (Db_Title) of the users userids
update Db_User set rankid = :rankid, ranklevel = :ranklevel, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and ',' || :userids || ',' like '%,' || userid || ',%'
