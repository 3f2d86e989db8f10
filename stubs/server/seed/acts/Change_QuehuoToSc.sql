-- 转交给生产部 of a good out of stock (采购's 缺货, quehuoid = the product): production now makes it (Db_Product.issc 1), so
-- the purchasing side's 缺货 (Findquehuoproduct of type 0) leaves it out.
update Db_Product set issc = '1', updatetime = strftime('%s', 'now') || '000' where id = :quehuoid and comid = :comid;
