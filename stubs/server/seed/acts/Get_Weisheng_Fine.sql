-- 卫生考核 设置罚款: the company's fine per point, as a list of one (none set: empty).
select json_group_array(json_object('money', money)) as data from Health_Fine where comid = :comid
