-- 作废 (legacy 销售内勤): the company's order id is void (5; one taken from stock to be shipped, 3, 作废订单待入库 26), as the client marks
-- it, with the reason in its comments (replylist); one shipped or void already stays.
UPDATE Db_XsOrder SET stateint = CASE stateint WHEN '3' THEN '26' ELSE '5' END, zuofeiname = :zuofeiname,
    zuofeidate = datetime('now', 'localtime'), reply_array = :replylist,
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    WHERE id = :id AND comid = :comid AND stateint NOT IN ('4', '5', '10', '26');
