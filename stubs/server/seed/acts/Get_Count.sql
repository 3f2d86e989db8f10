-- The notice centre's and 报销's red point (Fragment_Notice_List, Fragment_Expense_Circle): baoxiao_dpz, the expense claims of
-- company comid with the leader (Expense state 5, 领导审核中) whose claimant's leader is userid
select json_object('baoxiao_dpz', '' || count(*)) as data from Expense e join Db_User u on '' || u.userid = e.userid
    where e.comid = :comid and e.state = '5' and u.leaderuserid = :userid
