-- 我的报销's red points: userid's claims with the accountant (dsh) and with the leader (dpz).
select json_object('dsh', '' || count(case when state = '10' then 1 end), 'dpz', '' || count(case when state = '5' then 1 end)) as data from Expense where userid = :userid
