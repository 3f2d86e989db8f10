-- today's deductions of standard bzid, newest first, with who made them (unless anonymous)
select json_group_array(json_object('id', '' || s.id, 'username', case when s.isniming = '1' then '匿名' else ifnull(u.username, '') end,
    'createdate', s.createdate, 'memo', s.memo, 'address', s.address, 'scores', s.scores, 'imgs', '', 'bzid', s.bzid)) as data
from (select * from Health_Score where bzid = :bzid and date(createdate) = date('now', 'localtime') order by id desc) s
    left join Db_User u on '' || u.userid = s.userid
