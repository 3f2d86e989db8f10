-- 卫生考核 成员: group id's members become userids (the whole membership as the screen holds it)
update Health_Zu set userids = :userids where zid = :id
