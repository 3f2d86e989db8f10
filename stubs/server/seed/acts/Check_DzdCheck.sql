-- A debt change awaiting approval (Dzd_Check id, state 0) decided: 1 approved (the customer's debt changes by its money),
-- 2 turned down or withdrawn (财务审核, 业务欠款调整's 撤销申请).
update Db_KeHu set money_receivable = rtrim(rtrim(printf('%.2f', money_receivable + (select money from Dzd_Check where id = :id and state = '0')), '0'), '.')
    where :state = '1' and customerid || '' = (select customid from Dzd_Check where id = :id and state = '0');
update Dzd_Check set state = :state where id = :id and state = '0'
