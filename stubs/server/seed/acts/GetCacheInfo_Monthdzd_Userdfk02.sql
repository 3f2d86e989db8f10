-- 出纳 → 代付 → a member of staff's 对账单 (Fragment_Table_Cashier_User_ZhangDan) of month fmonth: what was paid to userid that month
-- (money_fk_bank: payments to him, directiontype 1), what he is still owed at its close (money_qimo: StaffDue not yet paid and the
-- payments after the month) and at its start.
with f as (select substr(createdate, 1, 7) as fm, -(money + 0) as m from Db_BankLiuShui where comid = :comid and directiontype = '1'
        and directionid = :userid and money + 0 < 0),
    s as (select (select total(m) from f where fm = :fmonth) as paid,
            (select total(money - paid) from StaffDue where comid = :comid and userid = :userid) + (select total(m) from f where fm > :fmonth) as qimo)
select json_object('hasdzd', case when paid <> 0 then '1' else '0' end, 'money_qichunext', qimo,
        'detail', json_array(json_object('id', :userid || :fmonth, 'comid', :comid, 'userid', :userid, 'fmonth', :fmonth, 'money_fk_bank', paid,
            'money_fk_check', 0, 'money_qichu', qimo + paid, 'money_qichu_bak', 0, 'money_qimo', qimo, 'updatetime', strftime('%s', 'now') * 1000))) as data
    from s
