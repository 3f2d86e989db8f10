-- 客户管理's approval of a customer awaiting it (state 0): yesorno 1 approves it (state 1), 0 turns it down (state 3, 驳回)
update Db_KeHu set state = case :yesorno when '1' then '1' else '3' end, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer) where customerid = cast(:id as integer) and comid = :comid and state = '0'
