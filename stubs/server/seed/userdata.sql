-- A salesman's 编辑资料 (Activity_User_Data_SalesMan, Activity_User_Data_All; issue 27): whether he may make settlement
-- documents (结算单), which GetUserData reads and Save_JiesuandanByUserid keeps (0 禁止, 1 允许).
ALTER TABLE Db_User ADD COLUMN jiesuandan TEXT NOT NULL DEFAULT '0';
