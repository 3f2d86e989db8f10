-- 出纳 / 会计 应收款 → 员工 (Fragment_Cashier_YingShou_User / _Gys): the company's staff, name or mobile containing kw, with the
-- balance of their 差价/返利 (money_balance_flcj; below 0 they owe it); type 0 only those who owe; page maxid of fcount rows;
-- count all that match, count_domino those delivered through this page (all delivered: the client pages its own copy).
with u as (select userid, mobile, username, ifnull(headimg, '') as headimg, isywy, role, ifnull(updatetime, '') as updatetime,
        ifnull(money_balance_flcj, 0) + 0 as flcj
    from Db_User where comid = :comid and ifnull(ishide, '0') <> '1'
      and (instr(username, ifnull(:kw, '')) > 0 or instr(mobile, ifnull(:kw, '')) > 0)
      and (ifnull(:type, '0') <> '0' or ifnull(money_balance_flcj, 0) + 0 < 0)),
p as (select * from u order by flcj, userid limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
select json_object('count', (select count(*) from u),
    'count_domino', min((select count(*) from u), max(cast(:maxid as integer), 1) * cast(:fcount as integer)),
    'detail', json((select ifnull(json_group_array(json_object('userid', userid || '', 'mobile', mobile, 'username', username, 'headimg', headimg,
        'isywy', isywy, 'role', role, 'ishide', 0, 'updatetime', updatetime, 'money_balance_flcj', flcj)), '[]') from p))) as data
