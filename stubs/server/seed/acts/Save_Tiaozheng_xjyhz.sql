-- 现金银行账调整 (Activity_Cashier_XjyhzHeDui): account bankcardid's balance raised (type 7) or lowered (8) by changemoney to
-- leavemoney, awaiting the accountant's approval (state -1).
insert into BankAdjust (comid, bankcardid, userid, money, balance, memo, state, createdate)
    values (:comid, :bankcardid, :userid, case when :type = '8' then '-' || :changemoney else :changemoney end, :leavemoney, :bak, '-1',
        datetime('now', 'localtime'))
