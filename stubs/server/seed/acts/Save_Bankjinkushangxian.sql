-- 费用管理 → 小金库 → 小金库上限: a petty-cash box's limit (isshangxian 1 with shangxianmoney; 0 and "" none).
update Db_KeMu set isshangxian = :isshangxian, shangxianmoney = :shangxianmoney, updatetime = strftime('%s', 'now') * 1000
    where id = cast(:jinkuid as integer) and comid = :comid and type = '2';
