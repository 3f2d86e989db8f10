-- 罚款应收款 (Activity_Cashier_FaKuan_YingShou; 会计 Fragment_Fukuan_FaKuan): the company's staff with the fines (seed/fines.sql's
-- Fakuan) they have not yet paid (fakuanmoney) and all they owe (allmoney_ysk: those fines and the 差价/返利 they owe);
-- type 100 (会计's 查看全部) all, else only those fined; a page maxid of fcount rows when fcount is sent; allfakuanmoney the company's total.
with u as (select u.userid, u.username, ifnull(u.headimg, '') as headimg,
        (select total(money - paid) from Fakuan k where k.comid = u.comid and k.userid = u.userid || '') as fk,
        max(-(ifnull(u.money_balance_flcj, 0) + 0), 0) as flcj
    from Db_User u where u.comid = :comid and ifnull(u.ishide, '0') <> '1' and instr(u.username, ifnull(:kw, '')) > 0)
select json_object('allfakuanmoney', printf('%g', (select total(fk) from u)),
    'detail', json((select ifnull(json_group_array(json_object('id', userid || '', 'username', username, 'headimg', headimg,
        'fakuanmoney', printf('%g', fk), 'allmoney_ysk', printf('%g', fk + flcj))), '[]')
        from (select * from u where ifnull(:type, '0') = '100' or fk <> 0 order by userid
            limit ifnull(cast(nullif(:fcount, '') as integer), -1) offset (max(ifnull(cast(nullif(:maxid, '') as integer), 1), 1) - 1) * ifnull(cast(nullif(:fcount, '') as integer), 0))))) as data
