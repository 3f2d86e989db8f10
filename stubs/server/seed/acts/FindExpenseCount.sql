-- A claim item's red points (Activity_Cashier_BaoXiao): its claims awaiting payment (dzf, state 1) and those paid awaiting the claimant's
-- confirmation (yzfdqr; none are kept, so 0).
select json_object('dzf', '' || count(*), 'yzfdqr', '0') as data from Expense where ftype = :ftype and state = '1'
