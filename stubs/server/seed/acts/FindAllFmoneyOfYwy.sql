-- 工资核算 (Activity_GongZi_SaleMan): the salesmen (ywytype 0) or other staff (1), name containing kw, each with the 差价 and
-- 返利 of his orders (not voided or awaiting approval) of months not yet settled, and his settlements (seed/reports.sql's Fmoney)
-- by state: 会计待审核, 领导待审核, 支付中; type 0 only those with something outstanding; fcount a page.
select ifnull(json_group_array(json_object('id', userid || '', 'username', username, 'headimg', headimg, 'cj', rtrim(rtrim(printf('%.2f', cj), '0'), '.'), 'fmoney', rtrim(rtrim(printf('%.2f', fl), '0'), '.'),
        'fmoneymoney_dsh', rtrim(rtrim(printf('%.2f', dsh), '0'), '.'), 'fmoneymoney_dpz', rtrim(rtrim(printf('%.2f', dpz), '0'), '.'), 'yingfumoney', rtrim(rtrim(printf('%.2f', zf), '0'), '.'))), '[]') as data
    from (select u.userid, u.username, ifnull(u.headimg, '') as headimg,
            (select total(o.money_chajia) from Db_XsOrder o where o.comid = u.comid and o.ywyid = u.userid || '' and o.stateint not in ('5', '9', '26')
                and substr(o.createdate, 1, 7) not in (select fmonth from Fmoney f where f.userid = u.userid || '')) as cj,
            (select total(o.money_fanli) from Db_XsOrder o where o.comid = u.comid and o.ywyid = u.userid || '' and o.stateint not in ('5', '9', '26')
                and substr(o.createdate, 1, 7) not in (select fmonth from Fmoney f where f.userid = u.userid || '')) as fl,
            (select total(money) from Fmoney f where f.userid = u.userid || '' and f.state = '0') as dsh,
            (select total(money) from Fmoney f where f.userid = u.userid || '' and f.state = '1') as dpz,
            (select total(money) from Fmoney f where f.userid = u.userid || '' and f.state = '2') as zf
        from Db_User u where u.comid = :comid and ifnull(u.ishide, '0') <> '1' and u.isywy = (case :ywytype when '1' then '0' else '1' end)
            and instr(u.username, :kw) > 0)
    where :type = '1' or cj + fl + dsh + dpz + zf <> 0 order by userid
    limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)
