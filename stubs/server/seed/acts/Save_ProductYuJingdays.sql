-- 库存预警's days of product :productid: kept between :mindays and :maxdays of its daily issue (Db_Product.mindays / maxdays).
update Db_Product set mindays = :mindays, maxdays = :maxdays, updatetime = strftime('%s', 'now') || '000' where '' || id = :productid and comid = :comid
