-- 通过 (legacy 销售内勤): the company's order id awaiting approval (9) goes to 备货中 (0), as Gen B's aduitOrder does;
-- the salesman's debt check that shenheqk asks for is not applied.
UPDATE Db_XsOrder SET stateint = '0', shenheusername = :currentusername, shenhedate = datetime('now', 'localtime'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :id AND comid = :comid AND stateint = '9';
