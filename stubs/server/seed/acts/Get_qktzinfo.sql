-- 欠款余额调整: customer customerid with its salesman and what it owes, and its change awaiting approval (dshdetail; {} if none),
-- which one of the company's admins (role 3) approves
select json_object('customerid', '' || k.customerid, 'customername', k.customername, 'ywyid', coalesce(k.ywyid, ''),
    'ywyname', coalesce(u.username, ''), 'qiankuan', coalesce(nullif(k.money_receivable, ''), '0'),
    'dshdetail', json(coalesce((select json_object('id', '' || d.id, 'name', k.customername, 'username', coalesce(c.username, ''),
        'ywyusername', coalesce(u.username, ''), 'shenhetype', '1', 'leavepassname', '',
        'leavenopassname', (select group_concat(username) from Db_User where comid = k.comid and role = '3'),
        'handleusername', (select group_concat(username) from Db_User where comid = k.comid and role = '3'), 'money', d.money, 'qiankuan', d.qiankuan, 'memo', d.memo, 'createdate', d.createdate)
        from Dzd_Check d left join Db_User c on c.userid = d.userid where d.customid = '' || k.customerid and d.state = '0'
        order by d.id desc limit 1), '{}'))) as data
from Db_KeHu k left join Db_User u on u.userid = k.ywyid where k.customerid = cast(:customerid as integer) and k.comid = :comid
