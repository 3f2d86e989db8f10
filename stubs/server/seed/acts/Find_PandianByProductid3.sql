-- The counts of :productid's batch at place :libraryid (the count's ftype) of production date :startdate (its otherjson's, where
-- kept), newest first: the 盘点 screens show what was counted there before.
select json(ifnull(json_group_array(json(j)), '[]')) as data from (select j from PandianJson where comid = :comid and directionid = :productid
    and (:libraryid = '' or ftype = :libraryid) and (:startdate = '' or not json_valid(otherjson)
    or ifnull(json_extract(otherjson, '$.startdate'), :startdate) = :startdate) order by id desc)
