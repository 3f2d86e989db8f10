-- 退库入库's production date of a line: the dates of the batches of product :productid that orders of customer :customid took
-- (Db_XsOrder.xiaoqiarray), newest first, each once.
select json_group_array(json_object('startdate', startdate)) as data from (
    select distinct json_extract(d.value, '$.startdate') as startdate
    from Db_XsOrder o, json_each(case when json_valid(o.xiaoqiarray) then o.xiaoqiarray else '[]' end) x,
    json_each(case when json_valid(json_extract(x.value, '$.detail')) then json_extract(x.value, '$.detail') else '[]' end) d
    where o.comid = :comid and '' || o.customerid = :customid and '' || json_extract(x.value, '$.productid') = :productid
    and ifnull(json_extract(d.value, '$.startdate'), '') <> '' order by startdate desc)
