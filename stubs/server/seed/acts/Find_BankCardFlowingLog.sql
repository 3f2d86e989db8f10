-- An entry's bank statement code changes (Activity_Cashier_BankFlow_BuQuan): BankFlowLog of flowid, newest first.
select json_group_array(json_object('id', l.id || '', 'content', l.content, 'createdate', l.createdate, 'username', ifnull(u.username, ''),
        'allcount', '', 'checkname', '', 'checkdate', '', 'logstate', '')) as data
    from (select * from BankFlowLog where flowid = :flowid order by id desc) l left join Db_User u on '' || u.userid = l.userid
