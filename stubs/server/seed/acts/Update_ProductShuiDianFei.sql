-- 水电费: product :productid's utility fee a pack becomes :shuidianfei.
update Db_Product set shuidianfei = :shuidianfei, updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where '' || id = :productid and comid = :comid
