-- 编辑资料 saved (Activity_User_Data_SalesMan, and the product and customer screens that set a salesman's products or areas):
-- user userid's name, products he may sell and sales areas (salearea); his department, date of joining and price level
-- (yhpricetype) too when given (the other callers send them empty), as GetUserData reads them.
update Db_User set username = :username, dept_id = case :departid when '' then dept_id else :departid end,
        injobdate = case :injobdate when '' then injobdate else :injobdate end, categoryids = :categoryids, seriesids = :seriesids,
        attrids = :attrids, yhpricetype = case :yhpricetype when '' then yhpricetype else :yhpricetype end, salearea = :salearea,
        updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and userid = cast(:userid as integer)
