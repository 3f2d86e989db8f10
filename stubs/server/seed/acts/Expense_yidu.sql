-- A claim (expenseid) opened in a list: userid has read it (table ExpenseRead), as FindExpense then shows it.
insert or ignore into ExpenseRead (expenseid, userid) values (:expenseid, :userid)
