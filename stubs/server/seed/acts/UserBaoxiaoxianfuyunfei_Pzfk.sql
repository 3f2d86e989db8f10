-- 会计 → 发货员现付运费 → 批准付款 (Activity_YunFei_Kuaiji_XianFu): money of what staff userid is owed for freight put up for paying
-- (XianfuPizhun), no more than is owed and not yet put up.
insert into XianfuPizhun (comid, userid, money, createdate) select :comid, :userid, :money + 0, now()
    where :money + 0 > 0 and :money + 0 <= (select total(money - paid) from StaffDue where comid = :comid and userid = :userid and kind = '5')
        - (select total(money) from XianfuPizhun where comid = :comid and userid = :userid) + 0.001
