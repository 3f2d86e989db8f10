-- A comment on claim expenseid by userid (to touserid, or to no one), kept in ExpenseReply; data: the comment with its names.
insert into ExpenseReply (expenseid, userid, touserid, content, createdate) values (:expenseid, :userid, :touserid, :content, now());
select json_object('id', r.id || '', 'expenseid', r.expenseid, 'userid', r.userid, 'touserid', r.touserid, 'content', r.content,
        'createdate', r.createdate, 'username', ifnull(u.username, ''), 'tousername', ifnull(t.username, '')) as data
    from ExpenseReply r left join Db_User u on '' || u.userid = r.userid left join Db_User t on '' || t.userid = r.touserid
    where r.id = (select max(id) from ExpenseReply where expenseid = :expenseid and userid = :userid)
