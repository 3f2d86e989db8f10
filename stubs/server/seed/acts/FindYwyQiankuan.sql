-- A salesman's 对账单 totals of the month fmonth (Fragment_User_Payment): 本期提成 (money_fanli) and 本期差价 (money_chajia)
-- of his sales orders (not voided or awaiting approval), his 业务欠款 (money_balance_ywqk), and what his customers owed at
-- the month's start and end: what they owe now (money_receivable) less his orders since then.
with o as (select createdate, allmoney, money_fanli, money_chajia from Db_XsOrder
            where ywyid = :ywyid and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26')),
    k as (select total(money_receivable) as owed from Db_KeHu where ywyid = :ywyid)
select json_object('fmoney', rtrim(rtrim(printf('%.2f', (select total(money_fanli) from o where substr(createdate, 1, 7) = :fmonth)), '0'), '.'),
        'cj', rtrim(rtrim(printf('%.2f', (select total(money_chajia) from o where substr(createdate, 1, 7) = :fmonth)), '0'), '.'),
        'qiankuan_ywy', ifnull((select money_balance_ywqk from Db_User where userid = :ywyid), '0'),
        'qichuqiankuan', rtrim(rtrim(printf('%.2f', k.owed - (select total(allmoney) from o where createdate >= :fmonth || '-01')), '0'), '.'),
        'qimoqiankuan', rtrim(rtrim(printf('%.2f', k.owed - (select total(allmoney) from o where createdate >= date(:fmonth || '-01', '+1 month'))), '0'), '.')) as data
    from k
