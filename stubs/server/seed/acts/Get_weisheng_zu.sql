-- the company's hygiene groups with their members' names, today's deductions and fines, and the week's and month's
-- average score: 100 less the deductions per day gone (from Monday / the 1st to today), with their fines; a kw keeps
-- the groups whose name holds it
select json_group_array(json_object('zid', '' || zid, 'zname', zname, 'comid', comid, 'usersname', usersname,
    'jinriscore', printf('%g', jinri), 'jinrifine', printf('%g', jinrifine),
    'zpingjunfen', printf('%g', round(100 - zhou / (julianday(date('now', 'localtime')) - julianday(date('now', 'localtime', '-6 days', 'weekday 1')) + 1), 1)),
    'zhoufine', printf('%g', zhoufine),
    'ypingjunfen', printf('%g', round(100 - yue / cast(strftime('%d', 'now', 'localtime') as integer), 1)),
    'yuefine', printf('%g', yuefine))) as data
from (select z.zid, z.zname, z.comid,
        ifnull((select group_concat(username, ',') from Db_User where ',' || z.userids || ',' like '%,' || userid || ',%'), '') as usersname,
        total(case when date(s.createdate) = date('now', 'localtime') then cast(s.scores as real) end) as jinri,
        total(case when date(s.createdate) = date('now', 'localtime') then cast(s.money as real) end) as jinrifine,
        total(case when date(s.createdate) >= date('now', 'localtime', '-6 days', 'weekday 1') then cast(s.scores as real) end) as zhou,
        total(case when date(s.createdate) >= date('now', 'localtime', '-6 days', 'weekday 1') then cast(s.money as real) end) as zhoufine,
        total(case when date(s.createdate) >= date('now', 'localtime', 'start of month') then cast(s.scores as real) end) as yue,
        total(case when date(s.createdate) >= date('now', 'localtime', 'start of month') then cast(s.money as real) end) as yuefine
    from Health_Zu z left join Health_Score s on s.zid = '' || z.zid
    where z.comid = :comid and z.zname like '%' || :kw || '%' group by z.zid order by z.zid)
