-- The notice centre's red points (Fragment_Notice_List, its 报销 tab Fragment_Expense_Circle): baoxiao_dpz, the company's claims
-- awaiting the leader's approval (state 5), as its 待批准 list shows them.
select json_object('baoxiao_dpz', '' || count(*)) as data from Expense where comid = :comid and state = '5'
