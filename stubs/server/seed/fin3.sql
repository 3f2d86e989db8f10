-- Finance: tables and rows of the acts of seed/acts that the cashier's, accountant's and expense screens send.
-- ExpenseRead: who has read a claim (Expense_yidu), which FindExpense's lists show as read / not yet read.
CREATE TABLE IF NOT EXISTS ExpenseRead (expenseid TEXT, userid TEXT, PRIMARY KEY (expenseid, userid));
-- Bank_Pandian: 余额盘点 of an account (Save_Bankcard_Pandian): the balance counted, its note and the photo's name.
CREATE TABLE IF NOT EXISTS Bank_Pandian (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, bankcardid TEXT, leavemoney TEXT, bak TEXT, file TEXT,
    createdate TEXT);
-- ExpenseReply: the comments on a claim (Save_expense_reply, Delete_expense_reply), listed with it by FindExpense / FindMyExpense.
CREATE TABLE IF NOT EXISTS ExpenseReply (id INTEGER PRIMARY KEY AUTOINCREMENT, expenseid TEXT, userid TEXT, touserid TEXT, content TEXT,
    createdate TEXT);
-- A claim's class (1 销售, 2 管理, 3 财务费用), as 修改科目归类 (ChangeExpenseType) keeps it.
ALTER TABLE Expense ADD COLUMN ftype2 TEXT;
-- QkYujing: 欠款预警 of the salesmen's debts (ywytype 0 全职业务员, 1 销售经理): isable 0 none, 1-3 the rule picked, with its beishu and jine.
CREATE TABLE IF NOT EXISTS QkYujing (comid TEXT, ywytype TEXT, isable TEXT, beishu TEXT, jine TEXT, PRIMARY KEY (comid, ywytype));
-- Logistics_Bank: the account a carrier's collected money is received on by default (Update_LogisticsBankCardID; Find_LogisticsBybankcardid
-- reads it back); Logistics_Hidden: the carriers taken off the cashier's 物流代收应收款 list (Del_YixuanLogistics; Find_FinanceOrderProfile type 1).
CREATE TABLE IF NOT EXISTS Logistics_Bank (comid TEXT, logisticsid TEXT, bankcardid TEXT, PRIMARY KEY (comid, logisticsid));
CREATE TABLE IF NOT EXISTS Logistics_Hidden (comid TEXT, logisticsid TEXT, PRIMARY KEY (comid, logisticsid));
-- BankFlowLog: an entry's bank statement code filled in or changed (补全流水, Update_BankCardFlowing), listed by Find_BankCardFlowingLog.
CREATE TABLE IF NOT EXISTS BankFlowLog (id INTEGER PRIMARY KEY AUTOINCREMENT, flowid TEXT, userid TEXT, content TEXT, createdate TEXT);
-- XianfuPizhun: what the accountant put up for paying of the freight staff paid ahead (UserBaoxiaoxianfuyunfei_Pzfk), its 支付批准中.
CREATE TABLE IF NOT EXISTS XianfuPizhun (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, money REAL, createdate TEXT);
