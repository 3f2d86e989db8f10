-- People, daily reports, hygiene and mail (backend/Staff.java): the mails the server would send (Mail_Sent: the mail
-- server is no part of the stand-in), comments on a day's reports (Daily_Reply) and on a hygiene deduction (Health_Reply), who read
-- a deduction (Health_Read), the notice centre's phone reminders (Call_Alert), the visits of 员工资料 (Skim_Log).
CREATE TABLE Mail_Sent (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, act TEXT, mailaddress TEXT, subject TEXT, rows TEXT, createdate TEXT);
CREATE TABLE Daily_Reply (id INTEGER PRIMARY KEY AUTOINCREMENT, fuserid TEXT, fdate TEXT, userid TEXT, touserid TEXT, content TEXT, createdate TEXT);
CREATE TABLE Health_Reply (id INTEGER PRIMARY KEY AUTOINCREMENT, scoresid TEXT, userid TEXT, touserid TEXT, content TEXT, createdate TEXT);
CREATE TABLE Health_Read (scoresid TEXT, userid TEXT, PRIMARY KEY (scoresid, userid));
CREATE TABLE Call_Alert (id INTEGER PRIMARY KEY AUTOINCREMENT, act TEXT, type TEXT, userids TEXT, tel TEXT, noticeid TEXT, createdate TEXT);
CREATE TABLE Skim_Log (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, createdate TEXT);
