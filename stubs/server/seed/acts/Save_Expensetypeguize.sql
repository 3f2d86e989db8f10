-- 报销上限: item typeid's monthly fixed amount (isguding, gudingmoney), carried over (isleiji) and limit (shangxianmoney; "" = 不设上限).
update Db_KeMu set gudingmoney = :gudingmoney, isguding = :isguding, isleiji = :isleiji, isshangxian = :isshangxian,
    shangxianmoney = :shangxianmoney, updatetime = strftime('%s', 'now') * 1000 where id = cast(:typeid as integer) and comid = :comid
