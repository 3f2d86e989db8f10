-- BOM审核: product :productid's bill of materials awaiting approval (bomstate 1) is approved (:state 0, bomstate 0) or
-- refused (:state 1, bomstate 2).
update Db_Product set bomstate = case when :state = '0' then '0' else '2' end,
    bomstateuserid = :userid, bomstatedatetime = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :productid and comid = :comid
