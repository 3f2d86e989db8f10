-- 流水日期 of a 收款 / 付款 form: account bankcardid's last bank statement code (liushui, yyyy-MM-dd-NNNN), which the form splits
-- into date and number; an account without one: today with number 0000.
select json_quote(coalesce((select liushui from Db_BankLiuShui where comid = :comid and bankcardid = :bankcardid and liushui like '____-__-__-%'
        order by liushui desc, id desc limit 1), date('now', 'localtime') || '-0000')) as data
