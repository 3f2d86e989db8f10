-- 对账单 → a month's 审核 (Activity_DuiZhangDan_SheHe): the salesmen (ywytype 0) or other staff (1), name holding kw, each with the 差价 and 返利
-- of his orders of month fmonth (not voided or awaiting approval) and whether the month is settled (isshenhe 0 not yet; else 3, with
-- what is paid, Fmoney), his 业务欠款; type 1 all, else those with something; 15 a page (maxid).
with u as (select u.userid, u.username, ifnull(u.headimg, '') as headimg, ifnull(u.money_balance_ywqk, 0) + 0 as qk,
            (select total(o.money_chajia) from Db_XsOrder o where o.comid = u.comid and o.ywyid = '' || u.userid and o.stateint not in ('5', '9', '26')
                and substr(o.createdate, 1, 7) = :fmonth) as cj,
            (select total(o.money_fanli) from Db_XsOrder o where o.comid = u.comid and o.ywyid = '' || u.userid and o.stateint not in ('5', '9', '26')
                and substr(o.createdate, 1, 7) = :fmonth) as fl,
            (select money + 0 from Fmoney f where f.comid = u.comid and f.userid = '' || u.userid and f.fmonth = :fmonth) as paid
        from Db_User u where u.comid = :comid and ifnull(u.ishide, '0') <> '1' and u.isywy = (case :ywytype when '1' then '0' else '1' end)
            and instr(u.username, :kw) > 0)
select json_group_array(json_object('id', userid || '', 'username', username, 'headimg', headimg, 'cj', printf('%.15g', cj), 'fmoney', printf('%.15g', fl),
        'isshenhe', case when paid is null then '0' else '3' end, 'allqiankuan', printf('%.15g', qk), 'chengdanmoney', '0', 'chongdimoney', '0',
        'fafangmoney', printf('%.15g', ifnull(paid, 0)))) as data
    from (select * from u where :type = '1' or cj + fl <> 0 or paid is not null order by userid limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
