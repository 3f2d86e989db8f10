-- A salesman's 编辑资料 (Activity_User_Data_SalesMan, Activity_User_Data_All): whether he may make settlement
-- documents (结算单), which GetUserData reads and Save_JiesuandanByUserid keeps (0 禁止, 1 允许).
ALTER TABLE Db_User ADD COLUMN jiesuandan TEXT NOT NULL DEFAULT '0';
-- 李内勤 (销售内勤), who keeps the products' prices (产品中心编辑), is allowed: her product rows show their prices.
UPDATE Db_User SET jiesuandan = '1' WHERE userid = 2;
