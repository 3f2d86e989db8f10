-- BOM审核: product :productid's bill of materials awaiting approval (bomstate 1) is approved (:state 0, bomstate 0) or
-- refused (:state 1, bomstate 2).
update Db_Product set bomstate = case when :state = '0' then '0' else '2' end,
    bomstateuserid = :userid, bomstatedatetime = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :productid and comid = :comid;
-- the decision noted on the good's last log row awaiting it (BomLog)
update BomLog set logstate = case when :state = '0' then '已通过' else '已驳回' end,
    checkname = ifnull((select username from Db_User where '' || userid = :userid), ''), checkdate = datetime('now', 'localtime')
    where id = (select max(id) from BomLog where productid = :productid and logstate = '待审核')
