-- 报销上限's form: item typeid's rule; isshangxian 0 = a limit is set (shangxianmoney), 1 = 不设上限.
select json_object('isshangxian', case when ifnull(shangxianmoney, '') = '' then '1' else '0' end, 'shangxianmoney', ifnull(shangxianmoney, ''),
    'isguding', case when isguding = '1' then '1' else '0' end, 'gudingmoney', ifnull(gudingmoney, ''),
    'isleiji', case when isleiji = '1' then '1' else '0' end) as data from Db_KeMu where id = cast(:typeid as integer) and comid = :comid
