-- :currentuserid has read service order :id (StockRead of kind fuwu).
insert or ignore into StockRead (kind, sid, userid) values ('fuwu', :id, :currentuserid)
