-- 现金银行账 → an account (Activity_Cashier_XianJinYinHangZhang_Info): '' when account bankcardid (0: the cash account) has entries in
-- month fmonth, else the latest month before it that has some, which the screen offers to open ('' when none).
select json_quote(case when exists (select 1 from Db_BankLiuShui f where cast(f.bankcardid as integer) = a.id and substr(f.createdate, 1, 7) = :fmonth) then ''
        else ifnull((select max(substr(f.createdate, 1, 7)) from Db_BankLiuShui f where cast(f.bankcardid as integer) = a.id
            and substr(f.createdate, 1, 7) < :fmonth), '') end) as data
    from (select case when :bankcardid in ('', '0') then (select min(id) from Db_Card where comid = :comid and type = '0')
        else cast(:bankcardid as integer) end as id) a
