-- :userid has read the 缺货单 of good :cgdquehuoid (the product id): FindCgdquehuoByCg then shows it read.
insert or ignore into StockRead (kind, sid, userid) values ('quehuo', :cgdquehuoid, :userid)
