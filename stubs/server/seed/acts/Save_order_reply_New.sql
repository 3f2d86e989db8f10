-- 评论 (legacy 销售内勤): the order's comments become the list replylist the client sends (one added or taken out).
UPDATE Db_XsOrder SET reply_array = :replylist, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :orderid AND comid = :comid;
