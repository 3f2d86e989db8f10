-- 缺货出发: order :orderid goes out with the goods :product_detail_quehuo left short, kept in OrderQuehuo (seed/stock3.sql).
insert or replace into OrderQuehuo (orderid, comid, product_detail_quehuo, createdate)
    values (:orderid, :comid, :product_detail_quehuo, datetime('now', 'localtime'))
