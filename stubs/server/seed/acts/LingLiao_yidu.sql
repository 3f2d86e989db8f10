-- :userid has read 车间主任's Cjzr_Dailing row :id (StockRead of kind lingliao).
insert or ignore into StockRead (kind, sid, userid) values ('lingliao', :id, :userid)
