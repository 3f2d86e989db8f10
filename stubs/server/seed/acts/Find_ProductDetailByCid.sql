-- 销售退货's check of a line: customer customerid's sales of product productid in the last two years (leijixscount)
select json_object('leijixscount', ifnull(sum(cast(c1 as integer)), 0) || '') as data from Db_KcBianDong
    where comid = :comid and customerid = :customerid and productid = :productid and type_dj = '0'
    and state_dj in ('4', '7', '21', '23', '24', '28') and senddate >= datetime('now', 'localtime', '-2 years')
