-- 欠款余额调整's log (type 4: a customer, tyid): the customer's decided changes (Dzd_Check state 1 批准, 2 驳回), newest first, page maxid of fcount
select json_group_array(json_object('createdate', d.createdate, 'createname', coalesce(u.username, ''), 'money', d.money,
    'balance', d.qiankuan, 'memo', d.memo, 'statestr', case d.state when '2' then '驳回' else '批准' end,
    'pizhunren', '', 'bohuiren', '', 'memo_bh', '')) as data
from (select * from Dzd_Check where comid = :comid and customid = :tyid and state in ('1', '2') order by id desc
    limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) d
    left join Db_User u on u.userid = d.userid
