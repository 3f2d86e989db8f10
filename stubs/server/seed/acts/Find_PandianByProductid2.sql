-- A count's 盈亏 record (Activity_Store_Product_PKJL_Info): the counts of :productid that :puserid filed on the day of :createdate.
select json(ifnull(json_group_array(json(j)), '[]')) as data from (select j from PandianJson where comid = :comid and directionid = :productid
    and (:puserid = '' or createid = :puserid) and substr(createdate, 1, 10) = substr(:createdate, 1, 10) order by id desc)
