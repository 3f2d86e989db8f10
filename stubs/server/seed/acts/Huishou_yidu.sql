-- :userid has read 车间主任's Cjzr_Huishou row :id (StockRead of kind huishou).
insert or ignore into StockRead (kind, sid, userid) values ('huishou', :id, :userid)
