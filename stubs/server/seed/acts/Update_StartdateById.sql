-- A batch's production date corrected in 盘点 (Activity_Store_PanDian and the like): batch note :inventoryid (Db_KcShuoMing) takes :startdate.
update Db_KcShuoMing set n2 = :startdate, n3 = :startdate, updatetime = strftime('%s', 'now') || '000'
    where '' || id = :inventoryid and comid = :comid and :startdate <> ''
