-- 通过 (legacy 销售内勤): the company's order id awaiting approval (9) goes to 备货中 (0), or to 缺货 (2) where a line of its
-- places (xiaoqiarray) is left short (startdate 缺货), as Gen B's aduitOrder does;
-- the salesman's debt check that shenheqk asks for is not applied.
UPDATE Db_XsOrder SET stateint = case when xiaoqiarray like '%"startdate":"缺货"%' then '2' else '0' end,
    shenheusername = :currentusername, shenhedate = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :id AND comid = :comid AND stateint = '9';
