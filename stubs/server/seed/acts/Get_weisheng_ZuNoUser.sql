-- 卫生考核 未分组: company comid's staff of department departid (Db_User.dept_id) whose name or mobile holds kw and who are
-- in none of the company's hygiene groups
select json_group_array(json_object('userid', '' || u.userid, 'username', u.username, 'mobile', u.mobile, 'headimg', u.headimg)) as data
from Db_User u where u.comid = :comid and u.dept_id = :departid and ifnull(u.ishide, '') <> '1'
    and (u.username like '%' || :kw || '%' or u.mobile like '%' || :kw || '%')
    and not exists (select 1 from Health_Zu z where z.comid = :comid and ',' || z.userids || ',' like '%,' || u.userid || ',%')
order by u.userid
