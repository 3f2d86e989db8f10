-- 会计 → 报销表单's red point (Fragment_KuaiJi_BaoXiao): the company's claims awaiting the accountant (state 10).
select json_object('dsh', '' || count(*)) as data from Expense where comid = :comid and state = '10'
