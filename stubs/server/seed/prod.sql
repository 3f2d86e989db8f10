-- Products (jobs 52, 53): 李内勤 may sell every category, series and attribute (我的 → 产品中心 opens for her).
UPDATE Db_User SET categoryids = '1,2', seriesids = '1', attrids = '1' WHERE userid = 2;
