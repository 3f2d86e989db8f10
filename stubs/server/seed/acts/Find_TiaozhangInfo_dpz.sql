-- 账目调整 (Activity_Order_Changeinorout, type as Save_Moneydzd_Check's): the book balance of tyid before adjusting (0 a supplier's
-- payable, Db_Gys.money_payable; 3 a petty-cash box's, Db_KeMu.balance_jk; the other books are not kept here: 0) and the adjustment
-- of it awaiting approval (istzdpz 1, detail), if any.
select json_object('money', ifnull(case :type when '0' then (select cast(money_payable as real) from Db_Gys where id = :tyid and comid = :comid)
            when '3' then (select cast(balance_jk as real) from Db_KeMu where id = :tyid and comid = :comid) end, 0),
        'istzdpz', case when z.id is null then '0' else '1' end,
        'detail', json_object('username', ifnull(u.username, ''), 'createdate', ifnull(z.createtime, ''), 'money', ifnull(z.money, ''),
            'balance', ifnull(z.balance, ''))) as data
    from (select 1) left join Zftz z on z.id = (select max(id) from Zftz where comid = :comid and sptype = '7' and type = :type
            and moneytoid = :tyid and state = '0')
        left join Db_User u on u.userid = z.userid
