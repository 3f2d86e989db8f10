-- 修改物流信息 (Activity_Product_SendforUpdata): the company's order orderid as shipped, its waybill's carrier, number, pieces,
-- freight and how it is paid (the order's own pieces and designated carrier before it has a waybill), its cash to collect.
SELECT json_array(json_object('takeuser', ifnull(o.takeuser, ''), 'wuliu', ifnull(nullif(w.logistics_wd, ''), ifnull(o.address, '')),
        'logistics', ifnull(w.logisticsname, ifnull(o.zdlogisticsname, '')), 'logisticsStr', ifnull(w.logisticsstr, ''),
        'expressnum', ifnull(w.expressnum, ''), 'checkjian', ifnull(w.checkjian, ifnull(o.checkjian, '')), 'carryfee', ifnull(w.carryfee, ''),
        'paytype', ifnull(w.paytype, ''), 'agencyprice', ifnull(o.agencyprice, '0'), 'agencyprice2', ifnull(o.agencyprice, '0'),
        'agencyprice_yds', ifnull(o.agencyprice, '0'), 'customerid', ifnull(o.customerid, ''))) AS data
    FROM Db_XsOrder o LEFT JOIN Db_WuLiuOrder w ON w.id = (SELECT max(id) FROM Db_WuLiuOrder
        WHERE comid = o.comid AND ',' || orderid || ',' LIKE '%,' || o.id || ',%')
    WHERE o.comid = :comid AND o.id = cast(:orderid AS integer)
