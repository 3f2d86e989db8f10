-- 会计 → 应付款 → 报销 (Fragment_Fukuan_BaoXiao): the company's claims not yet paid (总应付: awaiting the accountant 10, the leader 5,
-- or being paid 1) and those being paid (总支付中), as FindExpenseGroupByUserid sums them per member of staff.
select json_object('money_dsh', printf('%.15g', a),
        'money_dzf', printf('%.15g', b)) as data
    from (select total(case when state in ('10', '5', '1') then allmoney + 0 end) as a, total(case when state = '1' then allmoney + 0 end) as b
        from Expense where comid = :comid)
