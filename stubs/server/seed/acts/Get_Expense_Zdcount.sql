-- 报销凭证's binding number (装订号) of the company's claim expenseid: the one it was given, else the company's next one, which
-- it keeps.
UPDATE Expense SET zhuangdingcount = (SELECT ifnull(max(cast(zhuangdingcount AS integer)), 0) + 1 FROM Expense WHERE comid = :comid)
    WHERE comid = :comid AND id = cast(:expenseid AS integer) AND state NOT IN ('10', '5', '3', '7') AND ifnull(zhuangdingcount, '') IN ('', '0');
SELECT json_quote(zhuangdingcount) AS data FROM Expense WHERE comid = :comid AND id = cast(:expenseid AS integer)
