-- 流水号 of a 收款 / 付款 form: the next number of account cardid's bank statement on day :date (yyyy-MM-dd), 0001 on a day without one.
select json_quote(printf('%04d', 1 + ifnull(max(cast(substr(liushui, 12) as integer)), 0))) as data from Db_BankLiuShui
    where comid = :companyid and bankcardid = :cardid and substr(liushui, 1, 10) = substr(:date, 1, 10)
