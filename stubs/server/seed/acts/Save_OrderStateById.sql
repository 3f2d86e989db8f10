-- 仓管 出库's 修改状态 of orders :orderids being stocked up: type 1 moves one 缺货 (2) back to 备货中 (0), type 2 one 备货中 (0) to 缺货
-- (2, 移至缺货), as the client flips its own copy.
UPDATE Db_XsOrder SET stateint = case :type when '1' then '0' else '2' end, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE comid = :comid AND instr(',' || :orderids || ',', ',' || id || ',') > 0 AND stateint = case :type when '1' then '2' when '2' then '0' else '-' end
