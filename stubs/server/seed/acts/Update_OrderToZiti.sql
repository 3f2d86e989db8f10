-- 改为自提: order orderid is taken by the customer (sendtype1 3) for payprice paid on pick-up; what is owed falls by it
update Db_XsOrder set sendtype1 = '3', payprice = :payprice, agencyprice = '0',
    qianfei = rtrim(rtrim(printf('%.2f', cast(allmoney as real) - cast(:payprice as real) - ifnull(cast(yidakuan as real), 0)), '0'), '.'),
    updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where id = cast(:orderid as integer) and comid = :comid and stateint in ('0', '1', '2', '3', '9', '12', '13')
