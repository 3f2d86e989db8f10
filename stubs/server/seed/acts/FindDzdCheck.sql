-- 欠款调账 / 财务审核: the company's debt changes (Dzd_Check) of state (0 awaiting, 1 approved, 2 refused; or the one of
-- checkid), newest first, page maxid of fcount; one of the company's admins (role 3) approves
select ifnull(json_group_array(json_object('id', '' || d.id, 'customid', d.customid, 'name', k.customername, 'ywyusername', coalesce(y.username, ''),
    'username', coalesce(c.username, ''), 'money', d.money, 'qiankuan', d.qiankuan, 'memo', d.memo, 'createdate', d.createdate,
    'shenhetype', '1', 'checkusername', '',
    'leavepassname', case when d.state = '1' then (select group_concat(username) from Db_User where comid = d.comid and role = '3') else '' end,
    'leavenopassname', case when d.state = '1' then '' else (select group_concat(username) from Db_User where comid = d.comid and role = '3') end)), '[]') as data
from (select * from Dzd_Check where comid = :comid and (:checkid = '' and state = :state or '' || id = :checkid) order by id desc
    limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) d
    join Db_KeHu k on '' || k.customerid = d.customid left join Db_User y on y.userid = k.ywyid left join Db_User c on c.userid = d.userid
