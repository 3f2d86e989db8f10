-- 盘亏记录 of a product (Activity_Store_Product_PKJL): the counts of :productid (seed/stock3.sql's PandianJson), newest first, page
-- :maxid of :fcount.
select json(ifnull(json_group_array(json(j)), '[]')) as data from (select j from PandianJson where comid = :comid and directionid = :productid
    order by id desc limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer))
