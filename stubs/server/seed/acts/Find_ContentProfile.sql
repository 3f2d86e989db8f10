-- The notices userid got: how many, how many unread, the unread ones' senders and the last sender's picture.
select json_object('allcount', '' || count(*), 'noreadcount', '' || ifnull(sum(instr(c.readids, ',' || :userid || ',') = 0), 0),
    'names', ifnull(group_concat(case when instr(c.readids, ',' || :userid || ',') = 0 then u.username end, ','), ''),
    'headimg', ifnull((select u2.headimg from Content c2 join Db_User u2 on u2.userid = c2.userid where c2.comid = :companyid
    and instr(',' || c2.touserids || ',', ',' || :userid || ',') > 0 order by c2.id desc limit 1), '')) as data
    from Content c left join Db_User u on u.userid = c.userid where c.comid = :companyid and instr(',' || c.touserids || ',', ',' || :userid || ',') > 0
