-- 扣分记录 (the push weishengkoufen): the latest deductions of the hygiene groups user userid belongs to, newest first,
-- with who made them (unless anonymous) and their comments
select ifnull(json_group_array(json_object('id', '' || s.id, 'zid', s.zid, 'username', case when s.isniming = '1' then '匿名' else ifnull(u.username, '') end,
    'createdate', s.createdate, 'memo', s.memo, 'address', s.address, 'scores', s.scores, 'imgs', '', 'replylist', json((select json_group_array(json_object('id', '' || r.id, 'userid', r.userid, 'touserid', r.touserid, 'content', r.content,
        'createdate', r.createdate, 'scoresid', r.scoresid, 'username', ifnull(a.username, ''), 'tousername', ifnull(t.username, '')))
        from Health_Reply r left join Db_User a on '' || a.userid = r.userid left join Db_User t on '' || t.userid = r.touserid where r.scoresid = '' || s.id)))), '[]') as data
from (select * from Health_Score where comid = :comid and zid in (select '' || zid from Health_Zu
        where comid = :comid and ',' || userids || ',' like '%,' || :userid || ',%') order by createdate desc, id desc limit 20) s
    left join Db_User u on '' || u.userid = s.userid
