-- BOM管理 待BOM's 退回给采购 of a good (quehuoid = the product) handed to production without a BOM: purchasing buys it again
-- (Db_Product.issc 0), so it leaves 待BOM (FindCgdquehuoByCg of ftype 3) and its dot (Find_BOMCount dsz).
update Db_Product set issc = '0', updatetime = strftime('%s', 'now') || '000' where id = :quehuoid and comid = :comid
