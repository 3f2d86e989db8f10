-- 采购's 预警 / 缺货: good :productid is made by production (:issc 1) or bought (0) from now on.
update Db_Product set issc = :issc, updatetime = strftime('%s', 'now') || '000' where id = :productid and comid = :comid
