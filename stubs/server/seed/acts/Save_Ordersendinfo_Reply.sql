-- A waybill's comments (replylist, the whole JSON list as the client now holds it) kept on it
update Db_WuLiuOrder set reply_array = :replylist, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where id = cast(:order_sendinfoid as integer) and comid = :comid
