-- :userid has read the 缺货单 or 预警单 of good :cgdquehuoid (the product id; the client sends this act for both): one mark of kind
-- quehuo, which FindCgdquehuoByCg and FindCgdyujingByCg both read.
insert or ignore into StockRead (kind, sid, userid) values ('quehuo', :cgdquehuoid, :userid)
