-- 编辑资料 saved (Activity_User_Data_SalesMan): user userid's name, department, date of joining, products he may sell,
-- price level (yhpricetype, kept when empty: the screen sends it only once picked) and sales areas (salearea), as GetUserData reads them.
update Db_User set username = :username, dept_id = :departid, injobdate = :injobdate, categoryids = :categoryids,
        seriesids = :seriesids, attrids = :attrids, yhpricetype = case :yhpricetype when '' then yhpricetype else :yhpricetype end, salearea = :salearea,
        updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and userid = cast(:userid as integer)
