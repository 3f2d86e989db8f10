-- 销售开单: the ids of the orders entered today for the customer (not voided: 5, 19, 26, as the app counts them, or 10), "" if none
select json_quote(ifnull(group_concat(id), '')) as data from Db_XsOrder
where comid = :comid and customerid = :customerid and date(createdate) = date('now', 'localtime') and stateint not in ('5', '10', '19', '26')
