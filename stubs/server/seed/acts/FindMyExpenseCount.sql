-- 我的报销's red points: userid's claims with the accountant (dsh) and with the leader (dpz).
select json_object('dsh', '' || sum(state = '10'), 'dpz', '' || sum(state = '5')) as data from Expense where userid = :userid
