-- 报销凭证's 不打印: the company's claim expenseid, not printed yet, is marked not to print (isprinted 2).
UPDATE Expense SET isprinted = '2' WHERE comid = :comid AND id = cast(:expenseid AS integer) AND ifnull(isprinted, '0') = '0'
