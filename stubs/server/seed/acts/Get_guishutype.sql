-- The kind of assignment set for type1 (1 车间主任, 2 发货管理): 1 by category when any category names its users, else 0.
select json_quote(case when exists (select 1 from Db_LeiBie where comid = :comid
    and ifnull(case when :type1 = '1' then guishu_cjzr else guishu_fhy_disable end, '') <> '') then '1' else '0' end) as data
