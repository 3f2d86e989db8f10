-- 卫生考核 成员: the members of group zid (Health_Zu.userids)
select ifnull(json_group_array(json_object('userid', '' || userid, 'username', username, 'mobile', mobile, 'headimg', headimg)), '[]') as data
from Db_User where ',' || (select userids from Health_Zu where zid = :zid) || ',' like '%,' || userid || ',%'
