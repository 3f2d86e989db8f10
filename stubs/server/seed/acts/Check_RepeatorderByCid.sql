-- 销售开单: the ids of the orders entered today for the customer (not voided), "" if none
select json_quote(ifnull(group_concat(id), '')) as data from Db_XsOrder
where comid = :comid and customerid = :customerid and date(createdate) = date('now', 'localtime') and stateint <> '10'
