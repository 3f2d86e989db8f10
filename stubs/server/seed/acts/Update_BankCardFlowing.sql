-- 补全流水 (Activity_Cashier_BankFlow_BuQuan): entry flowid takes the bank statement code flowdate (yyyy-MM-dd-NNNN), noted in BankFlowLog
-- with the balance the statement shows.
update Db_BankLiuShui set liushui = :flowdate, updatetime = cast(strftime('%s', 'now') as integer) * 1000 where id = cast(:flowid as integer) and comid = :comid;
insert into BankFlowLog (flowid, userid, content, createdate) values (:flowid, :userid, '流水号:' || :flowdate || ' 余额:' || :balance, now())
