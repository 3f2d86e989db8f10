-- 业务欠款调整 (Activity_Client_QianKuan): a salesman's customers (name containing kw) with what each owes and the debt
-- change awaiting approval (Dzd_Check state 0) if any; his customers' debts in all, the 提成 and 差价 of his sales orders
-- (not voided or awaiting approval) of fmonth, and his 业务欠款 (money_balance_ywqk).
with k as (select k.customerid, k.customername, k.money_receivable, c.id as checkid, c.userid, c.money, c.createdate,
            (select username from Db_User where userid || '' = c.userid) as username
        from Db_KeHu k left join Dzd_Check c on c.id = (select max(id) from Dzd_Check where customid = k.customerid || '' and state = '0')
        where k.ywyid = :ywyid and ifnull(k.ishide, '0') <> '1' and instr(k.customername, :kw) > 0)
select json_object('qiankuan', rtrim(rtrim(printf('%.2f', (select total(money_receivable) from k)), '0'), '.'),
        'cj', rtrim(rtrim(printf('%.2f', (select total(money_fanli) + total(money_chajia) from Db_XsOrder where ywyid = :ywyid
            and ftype = '销售开单' and stateint not in ('5', '9', '10', '19', '26') and substr(createdate, 1, 7) = :fmonth)), '0'), '.'),
        'wanglai', ifnull((select money_balance_ywqk from Db_User where userid = :ywyid), '0'),
        'detail', json((select ifnull(json_group_array(json_object('customerid', customerid || '', 'customid', customerid || '',
            'customername', customername, 'allqiankuan', money_receivable, 'isshenhe', case when checkid is null then '0' else '1' end,
            'checkid', ifnull(checkid || '', '0'), 'userid_tz', ifnull(userid, ''), 'username_tz', ifnull(username, ''),
            'money_tz', ifnull(money, ''), 'createdate_tz', ifnull(createdate, ''))), '[]') from k))) as data
