-- 期初欠款 of a customer's 对账单 (Fragment_User_Payment): what it owes now (Db_KeHu money_receivable) less its sales orders
-- (not voided or awaiting approval) since the first day of fmonth, or since startdate when fmonth is empty.
select json_object('qiankuan', rtrim(rtrim(printf('%.2f', k.money_receivable - (select total(o.allmoney) from Db_XsOrder o
        where o.customerid = :customid and o.ftype = '销售开单' and o.stateint not in ('5', '9', '10', '19', '26')
            and o.createdate >= (case :fmonth when '' then :startdate else :fmonth || '-01' end))), '0'), '.')) as data
    from Db_KeHu k where k.customerid = :customid
