-- 现金付款凭证 printing: ids 5451-5499. 王会计 paid 严师傅's moving costs 88.5 out of the cash account
-- last month; its voucher is not printed yet (no PingZheng row).
INSERT INTO Db_BankLiuShui (id, comid, bankcardid, money, shouxufei, direction, directionid, directiontype, bak, num, yongtu, liushui, createid, createdate, ischeck, money_used, updatetime) VALUES
(5451, '1', '1', '-88.5', '0', '严师傅', '', '1', '仓库搬运费', 'LS5451', '报销付款', date('now', 'start of month', '-1 month', '+9 days'), '3',
    datetime('now', 'start of month', '-1 month', '+9 days'), '0', '0', '1700000054510');
