-- 会计 → 客户应收款: what the counted customers of each salesman of ywyids owe, their ids, and what all of them owe.
select json_object('alldebt_balance', (select ifnull(sum(money_receivable + 0), 0) from Db_KeHu where comid = :comid and ifnull(nostatistics, '0') <> '1'),
    'detail', json(ifnull((select json_group_array(json_object('ywyid', ywyid, 'debt_balance', debt, 'customerids', ids))
        from (select ywyid, sum(money_receivable + 0) as debt, group_concat(customerid) as ids from Db_KeHu
            where comid = :comid and ifnull(nostatistics, '0') <> '1' and instr(',' || :ywyids || ',', ',' || ywyid || ',') > 0 group by ywyid)), '[]'))) as data
