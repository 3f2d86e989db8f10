-- 费用管理 删除科目: expense item typeid of company comid.
delete from Db_KeMu where id = cast(:typeid as integer) and comid = :comid
