-- 仓管's red points (Fragment_CangGuan): cprk = sales returns awaiting stock-in (stateint 20, as FindTuiHuoRuKu lists them),
-- cpck = orders awaiting stock-out (stateint 0, 2: FindOrderNeAll_New's state 0), cpqh / wlqh = goods / materials short (the
-- shortage count_qh above the free stock of seed/store.sql's view StoreAlert and what awaits stock-in, as Findquehuoproduct).
-- The stand-in keeps no material returns or issues: wlrk, wlck are left out (0).
select json_object('cprk', '' || (select count(*) from Db_XsOrder where comid = :comid and stateint = '20'),
    'cpck', '' || (select count(*) from Db_XsOrder where comid = :comid and stateint in ('0', '2')),
    'cpqh', '' || count(case when a.ftype = '0' then 1 end), 'wlqh', '' || count(case when a.ftype <> '0' then 1 end)) as data
    from StoreAlert a join Db_Product p on p.id = a.id where a.comid = :comid and a.disable = '0'
    and cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0
