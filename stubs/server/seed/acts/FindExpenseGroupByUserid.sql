-- 会计 → 现金付款 → 报销: the company's staff with claims (type 0: any not yet paid; 101 历史报销: any paid), name or mobile holding kw;
-- money1 all not yet paid, money2 awaiting the accountant (10), money3 the leader (5), money4 being paid (1), and those paid (2).
select json_group_array(json_object('userid', '' || u.userid, 'username', u.username, 'headimg', ifnull(u.headimg, ''),
    'money1', '' || e.m1, 'money2', '' || e.m2, 'money3', '' || e.m3, 'money4', '' || e.m4, 'money_baoxiao_history', '' || e.paid)) as data
from (select userid, total(case when state in ('10', '5', '1') then allmoney end) as m1, total(case when state = '10' then allmoney end) as m2,
        total(case when state = '5' then allmoney end) as m3, total(case when state = '1' then allmoney end) as m4,
        total(case when state = '2' then allmoney end) as paid
    from Expense where comid = :comid group by userid) e
join Db_User u on '' || u.userid = e.userid and u.comid = :comid
where (u.username like '%' || :kw || '%' or u.mobile like '%' || :kw || '%') and (case when :type = '101' then e.paid > 0 else e.m1 > 0 end)
