-- today's deductions of standard bzid, newest first, with who made them (unless anonymous) and their comments
select json_group_array(json_object('id', '' || s.id, 'username', case when s.isniming = '1' then '匿名' else ifnull(u.username, '') end,
    'createdate', s.createdate, 'memo', s.memo, 'address', s.address, 'scores', s.scores, 'imgs', '', 'bzid', s.bzid,
    'replylist', json((select json_group_array(json_object('id', '' || r.id, 'userid', r.userid, 'touserid', r.touserid, 'content', r.content,
        'createdate', r.createdate, 'scoresid', r.scoresid, 'username', ifnull(a.username, ''), 'tousername', ifnull(t.username, '')))
        from Health_Reply r left join Db_User a on '' || a.userid = r.userid left join Db_User t on '' || t.userid = r.touserid
        where r.scoresid = '' || s.id)))) as data
from (select * from Health_Score where bzid = :bzid and date(createdate) = date('now', 'localtime') order by id desc) s
    left join Db_User u on '' || u.userid = s.userid
