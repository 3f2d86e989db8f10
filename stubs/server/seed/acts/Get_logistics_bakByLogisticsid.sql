-- The company's note on carrier logisticsid (its Db_WuLiuBianDong row)
select json_array(json_object('bak', ifnull((select bak from Db_WuLiuBianDong where comid = :comid and logisticsid = :logisticsid), ''))) as data
