-- 卫生考核 修改名称: group id renamed zname
update Health_Zu set zname = :zname where zid = :id
