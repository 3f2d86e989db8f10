-- 扣分记录 (the push weishengkoufen): the latest deductions of the hygiene groups user userid belongs to, newest first,
-- with who made them (unless anonymous)
select ifnull(json_group_array(json_object('id', '' || s.id, 'zid', s.zid, 'username', case when s.isniming = '1' then '匿名' else ifnull(u.username, '') end,
    'createdate', s.createdate, 'memo', s.memo, 'address', s.address, 'scores', s.scores, 'imgs', '', 'replylist', json('[]'))), '[]') as data
from (select * from Health_Score where comid = :comid and zid in (select '' || zid from Health_Zu
        where comid = :comid and ',' || userids || ',' like '%,' || :userid || ',%') order by createdate desc, id desc limit 20) s
    left join Db_User u on '' || u.userid = s.userid
