-- 工资核算 → a salesman's months (Fragment_TCCJ_DaiShenHe): type 1, 待审核, the months of his orders (not voided or awaiting approval) not
-- yet settled, each with its 差价 and 返利 and his 业务欠款; type 2, the months settled (Fmoney) and approved for paying or paid, 15 a page.
with m as (select substr(o.createdate, 1, 7) as fmonth, total(o.money_chajia) as cj, total(o.money_fanli) as fl, '0' as isshenhe, 0 as paid
        from Db_XsOrder o where o.comid = :comid and o.ywyid = :ywyid and o.stateint not in ('5', '9', '26') and :type = '1'
            and substr(o.createdate, 1, 7) not in (select fmonth from Fmoney f where f.userid = :ywyid) group by 1
        union all select f.fmonth, 0, f.money + 0, '3', f.money + 0 from Fmoney f where f.comid = :comid and f.userid = :ywyid and f.state in ('2', '3') and :type = '2')
select json_group_array(json_object('fmonth', fmonth, 'cj', printf('%.15g', cj), 'fmoney', printf('%.15g', fl), 'isshenhe', isshenhe,
        'allqiankuan', (select printf('%.15g', ifnull(money_balance_ywqk, 0) + 0) from Db_User where '' || userid = :ywyid), 'chengdanmoney', '0',
        'chongdimoney', '0', 'fafangmoney', printf('%.15g', paid))) as data
    from (select * from m order by fmonth desc limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15)
