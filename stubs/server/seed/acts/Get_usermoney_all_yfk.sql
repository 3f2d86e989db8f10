-- 出纳 付款日志, tab 员工 (Fragment_AllFuKuan_RiZhi): the staff whom the company still owes money (StaffDue, seed/cash2.sql:
-- approved claims, loans, petty cash... less what was paid), name containing kw, with that sum as allmoney_dzf; fcount a page.
select ifnull(json_group_array(json_object('id', userid, 'username', username, 'headimg', headimg, 'mobile', mobile,
        'allmoney_dzf', rtrim(rtrim(printf('%.2f', due), '0'), '.'))), '[]') as data
    from (select u.userid, u.username, ifnull(u.headimg, '') as headimg, u.mobile, total(d.money - d.paid) as due
        from StaffDue d join Db_User u on u.userid = d.userid where d.comid = :comid and instr(u.username, :kw) > 0
        group by u.userid having due > 0 order by u.userid
        limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
