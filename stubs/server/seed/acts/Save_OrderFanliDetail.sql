-- 返利差价 of an order changed: its factory-price rate and totals (cjpercent, money_cj_all, money_chajia_all, money_fanli_all) and
-- their lines (bak_flcj); the salesman's rebate balance moves by addmoney_ywy_flcj.
update Db_XsOrder set cjpercent = :cjpercent, money_cj = :money_cj_all, money_chajia = :money_chajia_all, money_fanli = :money_fanli_all,
    bak_flcj = coalesce(nullif(:bak_flcj, ''), bak_flcj), updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where id = cast(:orderid as integer) and comid = :comid;
update Db_User set money_balance_flcj = ifnull(cast(money_balance_flcj as real), 0) + cast(:addmoney_ywy_flcj as real),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :addmoney_ywy_flcj <> '' and userid = cast(:ywyid as integer) and comid = :comid
