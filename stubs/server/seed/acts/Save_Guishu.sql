-- 设置成品归属车间主任 / 发货管理 (legacy, type1 1 / 2): the users :userids a category (type2 1) belongs to, in guishu_cjzr /
-- guishu_fhy_disable; id -1 (the kind changed) clears every category's.
update Db_LeiBie set guishu_cjzr = case when :type1 = '1' then :userids else guishu_cjzr end,
    guishu_fhy_disable = case when :type1 = '2' then :userids else guishu_fhy_disable end,
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
where comid = :comid and (id = cast(:id as integer) or :id = '-1') and (:type2 = '1' or :id = '-1')
