-- An order opened (已读) by userid: the user joins its hasread list (ids joined by commas) once; its updatetime moves so the
-- sync hands the change on.
UPDATE Db_XsOrder SET hasread = CASE WHEN ifnull(hasread, '') = '' THEN :userid ELSE hasread || ',' || :userid END,
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = cast(:orderid as integer) AND (:comid = '' OR comid = :comid) AND :userid <> ''
    AND instr(',' || ifnull(hasread, '') || ',', ',' || :userid || ',') = 0
