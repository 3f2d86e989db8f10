-- 入库信息 place details: the Db_KcShuoMing rows of the product (productid) or products (productids, comma list) changed after
-- `updatetime`, oldest first; all of them at once (count 0 of count_domino 200).
select json_object('count', 0, 'count_domino', 200, 'detail', json(ifnull(json_group_array(json_object('id', id, 'comid', cast(comid as integer),
  'productid', cast(productid as integer), 'columnnameid', cast(columnnameid as integer), 'n1', n1, 'n2', n2, 'ishide', cast(ishide as integer),
  'libraryid', cast(libraryid as integer), 'createdate', createdate, 'updatetime', updatetime)), '[]'))) as data
from (select * from Db_KcShuoMing where comid = :comid and cast(updatetime as integer) > cast(ifnull(nullif(:updatetime, ''), '0') as integer)
  and instr(',' || ifnull(:productid, '') || ',' || ifnull(:productids, '') || ',', ',' || productid || ',') > 0
  order by cast(updatetime as integer))
