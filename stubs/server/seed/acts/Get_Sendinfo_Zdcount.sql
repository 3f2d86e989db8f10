-- 打印凭证's binding number (装订号) of waybill expressnum of carrier logisticsname: the one it was given, else the company's
-- next one, which it keeps.
UPDATE Db_WuLiuOrder SET count_print = (SELECT ifnull(max(cast(count_print AS integer)), 0) + 1 FROM Db_WuLiuOrder WHERE comid = :comid)
    WHERE comid = :comid AND expressnum = :expressnum AND logisticsname = :logisticsname AND ifnull(count_print, '') IN ('', '0');
SELECT json_quote(count_print) AS data FROM Db_WuLiuOrder WHERE comid = :comid AND expressnum = :expressnum AND logisticsname = :logisticsname;
