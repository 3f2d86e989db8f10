-- 我的 → 费用's comments on a request (Fragment_User_Expense_FromMy): request id's comment list as the client now holds it (a new
-- comment added, or one of its own taken out), kept in Db_ShenHeOrder.reply_array, which the next read of the request shows.
update Db_ShenHeOrder set reply_array = :replylist, updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = :id and comid = :comid
