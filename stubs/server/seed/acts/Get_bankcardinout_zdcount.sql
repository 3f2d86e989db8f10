-- 现金付款凭证's binding number (装订号) of the company's cash payment bankcardinoutid: the one it was given, else the
-- company's next one, which it keeps.
INSERT OR IGNORE INTO PingZheng (liushuiid, isprinted)
    SELECT id, '0' FROM Db_BankLiuShui WHERE comid = :comid AND id = :bankcardinoutid AND money + 0 < 0;
UPDATE PingZheng SET zhuangdingcount = (SELECT ifnull(max(cast(v.zhuangdingcount AS integer)), 0) + 1 FROM PingZheng v
        JOIN Db_BankLiuShui l ON l.id = v.liushuiid WHERE l.comid = :comid)
    WHERE liushuiid = (SELECT id FROM Db_BankLiuShui WHERE comid = :comid AND id = :bankcardinoutid) AND ifnull(zhuangdingcount, '') IN ('', '0');
SELECT json_quote(v.zhuangdingcount) AS data FROM PingZheng v JOIN Db_BankLiuShui l ON l.id = v.liushuiid
    WHERE l.comid = :comid AND v.liushuiid = :bankcardinoutid
