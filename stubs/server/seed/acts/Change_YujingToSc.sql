-- 转交给生产部 of a good under its stock warning (采购's 预警, yujingid = the product): production now makes it
-- (Db_Product.issc 1), so the purchasing side's 预警 of goods (Findyujingproduct of type 0) leaves it out.
update Db_Product set issc = '1', updatetime = strftime('%s', 'now') || '000' where id = :yujingid and comid = :comid;
