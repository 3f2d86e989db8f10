-- 销售返利差价待付款 (Activity_Cashier_TiChengChaJia; 会计 Fragment_Fukuan_TiCheng): the company's salesmen, name containing kw,
-- with their settlements of 差价/返利 (seed/reports.sql's Fmoney) approved for paying (state 2, yingfumoney) and all not yet
-- paid (states 0-2, allmoney_dzf); type 1 / 3 all, else only those with something approved for paying.
with u as (select u.userid, u.username, ifnull(u.headimg, '') as headimg,
        (select total(money) from Fmoney f where f.userid = u.userid || '' and f.state = '2') as yf,
        (select total(money) from Fmoney f where f.userid = u.userid || '' and f.state in ('0', '1', '2')) as dzf
    from Db_User u where u.comid = :comid and ifnull(u.ishide, '0') <> '1' and u.isywy = '1' and instr(u.username, ifnull(:kw, '')) > 0)
select ifnull(json_group_array(json_object('ywyid', userid || '', 'ywyname', username, 'headimg', headimg,
        'yingfumoney', printf('%g', yf), 'allmoney_dzf', printf('%g', dzf))), '[]') as data
    from u where ifnull(:type, '0') in ('1', '3') or yf <> 0
