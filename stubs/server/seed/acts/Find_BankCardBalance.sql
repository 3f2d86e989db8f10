-- 核对余额 (Fragment_XianJinYingHang): the balance of account bankcardid.
select money + 0 as data from Db_Card where id = :bankcardid and comid = :comid
