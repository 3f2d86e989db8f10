-- Sales, third part (issue 39; backend/Sales3.java): the orders' print log (Save_PrintLog, read by Get_PrintLog).
CREATE TABLE PrintLog (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, orderid TEXT, userid TEXT, printtype TEXT, createdate TEXT);
