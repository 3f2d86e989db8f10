-- 卫生考核 添加分组: a new hygiene group zname of company comid, no members yet; data: its id
insert into Health_Zu (comid, zname, userids) values (:comid, :zname, '');
select '' || last_insert_rowid() as data
