-- 转交给采购 of a good out of stock (quehuoid = the product) that production was to make: purchasing buys it again
-- (Db_Product.issc 0), so 采购's 缺货 (Findquehuoproduct of type 0) lists it and production's no longer.
update Db_Product set issc = '0', updatetime = strftime('%s', 'now') || '000' where id = :quehuoid and comid = :comid
