-- 客户信息模板: hides (ishide 1) or shows (0) template id
update Customer_Tem set ishide = :ishide where id = cast(:id as integer) and comid = :comid
