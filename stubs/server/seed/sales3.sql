-- Sales (backend/SalesOrders.java): the orders' print log (Save_PrintLog, read by Get_PrintLog).
CREATE TABLE PrintLog (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, orderid TEXT, userid TEXT, printtype TEXT, createdate TEXT);
-- 销售开单 → 更多's saved receivers (type 1), stations (2, with their region) and phones (3) of the company (Save_ComShouhuoInfo).
CREATE TABLE ShouhuoInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, comid TEXT, userid TEXT, type TEXT, content TEXT, province TEXT,
    city TEXT, area TEXT, postsite TEXT);
-- 销售部门 (Activity_Select_SalesDepart, SaveSaleDepartment): the company's sales departments.
CREATE TABLE SaleDepartment (id INTEGER PRIMARY KEY AUTOINCREMENT, companyid TEXT, sname TEXT);
-- A customer's month statements (GetCacheInfo_Customer_Monthdzd, GetMoney_huokuanByMonthdzd_customer), from its sold orders by the
-- month they were sent and its receipts (Db_BankLiuShui, directiontype 2) by the month they were taken: the month's sales, what it paid,
-- what it owed before and after.
CREATE VIEW Customer_Monthdzd AS
WITH m AS (
    SELECT comid, customerid, substr(senddate, 1, 7) AS fmonth, sum(cast(allmoney AS real)) AS h, 0 AS k, max(cast(updatetime AS integer)) AS u
        FROM Db_XsOrder WHERE stateint IN ('4', '7', '21', '23', '24', '28') AND ifnull(senddate, '') <> '' GROUP BY 1, 2, 3
    UNION ALL
    SELECT comid, directionid, substr(createdate, 1, 7), 0, sum(cast(money AS real)), max(cast(updatetime AS integer))
        FROM Db_BankLiuShui WHERE directiontype = '2' GROUP BY 1, 2, 3),
g AS (SELECT comid, customerid, fmonth, sum(h) AS h, sum(k) AS k, max(u) AS u FROM m GROUP BY 1, 2, 3)
SELECT comid || '_' || customerid || '_' || fmonth AS id, comid, customerid, fmonth, h AS money_huokuan, h AS money_yingshou, k AS money_huikuan,
    0 AS money_chongdi, 0 AS money_tiaozhang,
    (SELECT ifnull(sum(p.h - p.k), 0) FROM g p WHERE p.comid = g.comid AND p.customerid = g.customerid AND p.fmonth < g.fmonth) AS money_qichu,
    (SELECT ifnull(sum(p.h - p.k), 0) FROM g p WHERE p.comid = g.comid AND p.customerid = g.customerid AND p.fmonth <= g.fmonth) AS money_qimo,
    u AS updatetime FROM g;
-- The month statements of the accounts (GetCacheInfo_Monthdzd_Bankcard: money in and out of each month, and the balance before and
-- after, the account's balance now less all its flows being where it began) and of the carriers (GetCacheInfo_Monthdzd_Logistics: the cash on delivery of the waybills sent that month, what was received
-- of it less the carrier's fee, what it owed before and after), from the flows and the waybills.
CREATE VIEW Bankcard_Monthdzd AS
WITH g AS (SELECT comid, bankcardid, substr(createdate, 1, 7) AS fmonth, sum(max(cast(money AS real), 0)) AS s, sum(max(-cast(money AS real), 0)) AS f,
    max(cast(updatetime AS integer)) AS u FROM Db_BankLiuShui WHERE ifnull(createdate, '') <> '' GROUP BY 1, 2, 3)
SELECT comid || '_' || bankcardid || '_' || fmonth AS id, comid, bankcardid, fmonth, s AS money_shou, f AS money_fu, 0 AS money_tiaozhang,
    b + (SELECT ifnull(sum(p.s - p.f), 0) FROM g p WHERE p.comid = g.comid AND p.bankcardid = g.bankcardid AND p.fmonth < g.fmonth) AS money_qichu,
    b + (SELECT ifnull(sum(p.s - p.f), 0) FROM g p WHERE p.comid = g.comid AND p.bankcardid = g.bankcardid AND p.fmonth <= g.fmonth) AS money_qimo,
    u AS updatetime FROM (SELECT g.*, ifnull((SELECT cast(c.money AS real) FROM Db_Card c WHERE c.id = cast(g.bankcardid AS integer)), 0)
        - (SELECT ifnull(sum(p.s - p.f), 0) FROM g p WHERE p.comid = g.comid AND p.bankcardid = g.bankcardid) AS b FROM g) g;
CREATE VIEW Logistics_Monthdzd AS
WITH g AS (SELECT comid, logisticsid, substr(senddate, 1, 7) AS fmonth, sum(ifnull(cast(agencyprice AS real), 0)) AS a,
    sum(ifnull(cast(money_receipted AS real), 0)) AS s, sum(ifnull(cast(shouxufei AS real), 0)) AS x, max(cast(updatetime AS integer)) AS u
    FROM Db_WuLiuOrder WHERE ifnull(senddate, '') <> '' GROUP BY 1, 2, 3)
SELECT comid || '_' || logisticsid || '_' || fmonth AS id, comid, logisticsid, fmonth, a AS money_agencyprice, s AS money_shou, x AS money_shouxufei,
    0 AS money_tiaozhang,
    (SELECT ifnull(sum(p.a - p.s - p.x), 0) FROM g p WHERE p.comid = g.comid AND p.logisticsid = g.logisticsid AND p.fmonth < g.fmonth) AS money_qichu,
    (SELECT ifnull(sum(p.a - p.s - p.x), 0) FROM g p WHERE p.comid = g.comid AND p.logisticsid = g.logisticsid AND p.fmonth <= g.fmonth) AS money_qimo,
    u AS updatetime FROM g;
-- The staff's month statements of what the company paid them (GetCacheInfo_Monthdzd_Userdfk), as GetCacheInfo_Monthdzd_Userdfk02
-- reads one month: each month with payments to a member of staff (Db_BankLiuShui, directiontype 1, below 0) is paid (money_fk_bank),
-- what he is still owed at its close (StaffDue not yet paid and the payments after the month) and at its start.
CREATE VIEW Userdfk_Monthdzd AS
WITH f AS (SELECT comid, directionid AS userid, substr(createdate, 1, 7) AS fmonth, -sum(cast(money AS real)) AS fk, max(cast(updatetime AS integer)) AS u
    FROM Db_BankLiuShui WHERE directiontype = '1' AND ifnull(directionid, '') <> '' AND cast(money AS real) < 0 AND ifnull(createdate, '') <> ''
    GROUP BY 1, 2, 3)
SELECT userid || fmonth AS id, comid, userid, fmonth, fk AS money_fk_bank, 0 AS money_fk_check, q + fk AS money_qichu, 0 AS money_qichu_bak,
    q AS money_qimo, u AS updatetime
    FROM (SELECT f.*, (SELECT total(s.money - s.paid) FROM StaffDue s WHERE s.comid = f.comid AND s.userid = f.userid)
        + (SELECT total(p.fk) FROM f p WHERE p.comid = f.comid AND p.userid = f.userid AND p.fmonth > f.fmonth) AS q FROM f);
-- The entries of the company's units and sizes (read off the products by Find_danweiandguige) that 删除 took off the list
-- (delete_danweiandguige): the product's column and its value.
CREATE TABLE Danwei_Hidden (comid TEXT, col TEXT, fvalue TEXT, PRIMARY KEY (comid, col, fvalue));
