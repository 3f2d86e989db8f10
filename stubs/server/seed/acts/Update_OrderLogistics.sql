-- 修改物流信息's 保存: the company's shipped order orderid goes under carrier logistics (code logisticsStr), number expressnum,
-- pieces jianshu, freight yunfei paid paytype: its waybill changes, and the order keeps the pieces.
UPDATE Db_WuLiuOrder SET logisticsname = :logistics, logisticsstr = :logisticsStr, expressnum = :expressnum, checkjian = :jianshu,
        carryfee = :yunfei, paytype = :paytype, updatetime = cast(strftime('%s', 'now') AS text) || '000'
    WHERE id = (SELECT max(w.id) FROM Db_WuLiuOrder w JOIN Db_XsOrder o ON o.comid = w.comid AND ',' || w.orderid || ',' LIKE '%,' || o.id || ',%'
        WHERE o.comid = :comid AND o.id = cast(:orderid AS integer) AND o.stateint = '4');
UPDATE Db_XsOrder SET checkjian = :jianshu, updatetime = cast(strftime('%s', 'now') AS text) || '000'
    WHERE comid = :comid AND id = cast(:orderid AS integer) AND stateint = '4'
