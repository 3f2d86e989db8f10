-- A cash payment's voucher printed (printtype 0 Wi-Fi, 1 Bluetooth): it leaves 未打印 for 已打印.
UPDATE PingZheng SET isprinted = '1'
    WHERE liushuiid = (SELECT id FROM Db_BankLiuShui WHERE comid = :comid AND id = :bankcardinoutid) AND zhuangdingcount IS NOT NULL
