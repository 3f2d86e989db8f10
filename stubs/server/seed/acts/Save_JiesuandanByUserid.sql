-- whether user userid may make settlement documents (jiesuandan 0 禁止, 1 允许)
update Db_User set jiesuandan = :jiesuandan, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and userid = cast(:userid as integer)
