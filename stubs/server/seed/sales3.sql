-- Sales, third part (issue 39; backend/Sales3.java): the orders' print log (Save_PrintLog, read by Get_PrintLog).
CREATE TABLE PrintLog (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, orderid TEXT, userid TEXT, printtype TEXT, createdate TEXT);
-- 销售开单 → 更多's saved receivers (type 1), stations (2, with their region) and phones (3) of the company (Save_ComShouhuoInfo).
CREATE TABLE ShouhuoInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, type TEXT, content TEXT, province TEXT,
    city TEXT, area TEXT, postsite TEXT);
-- 销售部门 (Activity_Select_SalesDepart, SaveSaleDepartment): the company's sales departments.
CREATE TABLE SaleDepartment (id INTEGER PRIMARY KEY AUTOINCREMENT, companyid TEXT, sname TEXT);
