-- 回款催收 (legacy, Activity_HuiKuanCuiShou_Add, Fragment_OfficeWork_DaiCuiShou): a customer's payment reminders, one row an
-- instalment (money due on cuishoudate) of a plan (planid); state 1 未收款, 2 已收款, 3 已撤销 (reason).
CREATE TABLE IF NOT EXISTS Huikuancuishou (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, planid TEXT, customerid TEXT, money TEXT,
    cuishoudate TEXT, bak TEXT, state TEXT DEFAULT '1', reason TEXT, createdate TEXT);
