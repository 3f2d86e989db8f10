-- 会计 → 客户应收款 (Fragment_KuaiJi_KeHuYingShou): the company's salesmen, page maxid (from 1) of fcount (kw: in the
-- name), how many there are, and what all counted customers owe.
select json_object('detail', json(ifnull((select json_group_array(json_object('userid', cast(userid as text), 'comid', comid,
        'username', username, 'mobile', mobile, 'headimg', ifnull(headimg, ''), 'isywy', isywy, 'ishide', 0, 'role', role,
        'money_yuejun', ifnull(money_yuejun, ''), 'updatetime', updatetime))
    from (select * from Db_User where comid = :comid and isywy = '1' and ifnull(ishide, '0') <> '1' and (:kw = '' or instr(username, :kw) > 0)
        order by userid limit :fcount offset (:maxid - 1) * :fcount)), '[]')),
    'count', (select count(*) from Db_User where comid = :comid and isywy = '1' and ifnull(ishide, '0') <> '1' and (:kw = '' or instr(username, :kw) > 0)),
    'count_domino', 200,
    'debt_balance_allcustomer', (select ifnull(sum(money_receivable + 0), 0) from Db_KeHu where comid = :comid and ifnull(nostatistics, '0') <> '1')) as data
