-- 删除仓库 (库存核对's warehouse, id = its place column) of the caller's company.
DELETE FROM Library WHERE parentid <> 0 AND columnid = :id AND comid = (SELECT comid FROM Db_User WHERE userid = :currentuserid);
