-- A salesman's 对账单 opened without a month (Activity_User_Payment): "" when salesman ywyid has sales orders (销售开单, not
-- voided or awaiting approval) in month fmonth, else the last month before it that has some ("" when none); the screen
-- then offers to go there.
select '"' || ifnull((select max(substr(createdate, 1, 7)) from Db_XsOrder where comid = :comid and ywyid = :ywyid and ftype = '销售开单'
        and stateint not in ('5', '9', '10', '19', '26') and substr(createdate, 1, 7) <= :fmonth
        and not exists (select 1 from Db_XsOrder where comid = :comid and ywyid = :ywyid and ftype = '销售开单'
            and stateint not in ('5', '9', '10', '19', '26') and substr(createdate, 1, 7) = :fmonth)), '') || '"' as data
