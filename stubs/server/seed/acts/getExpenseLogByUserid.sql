-- 报销待付款 → a claimant's 查看付款日志 (Activity_BaoXiao_DuiZhang): userid's claims passed for paying (2: Expense of an item in state 1 or 2)
-- and the claims paid to him (3: his Db_BankLiuShui payments whose use names 报销), newest first with what is still to pay after each,
-- numbered, 15 a page (maxid); kw: the rows naming it (the claimant, or who passed or paid).
with e as (select 'E' || id as k, '2' as type, createdate, allmoney + 0 as m, '' as creator from Expense where comid = :comid and userid = :userid
            and state in ('1', '2') and ftype not in ('-1', '-2')
        union all select 'L' || id, '3', createdate, money + 0, createid from Db_BankLiuShui where comid = :comid and directiontype = '1'
            and directionid = :userid and money + 0 < 0 and ifnull(yongtu, '') like '%报销%'),
    r as (select e.*, (select total(g.m) from e g where g.createdate < e.createdate or g.createdate = e.createdate and g.k <= e.k) as after,
            row_number() over (order by createdate, k) as n from e)
select json_group_array(json_object('id', r.k, 'xuhao', r.n || '', 'type', r.type, 'createdate', r.createdate, 'money', printf('%.15g', abs(r.m)),
        'username', (select username from Db_User where '' || userid = :userid), 'createname', ifnull(u.username, ''),
        'expensemoney_dzf', printf('%.15g', r.after))) as data
    from (select * from r where :kw = '' or instr((select username from Db_User where '' || userid = :userid), :kw) > 0
            or instr(ifnull((select username from Db_User where '' || userid = r.creator), ''), :kw) > 0
        order by createdate desc, k desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) r
    left join Db_User u on '' || u.userid = r.creator
