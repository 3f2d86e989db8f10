-- 库存盘点 place details: the Db_KcShuoMing rows of the places in `detail` (productid{qiyebao:xiahuaxian/}column, joined by
-- {qiyebao:douhao/}) changed after `updatetime`, oldest first; all of them at once (count 0 of count_domino 200)
select json_object('count', 0, 'count_domino', 200, 'detail', json(ifnull(json_group_array(json_object('id', id, 'comid', cast(comid as integer),
  'productid', cast(productid as integer), 'columnnameid', cast(columnnameid as integer), 'n1', n1, 'n2', n2, 'ishide', cast(ishide as integer),
  'libraryid', cast(libraryid as integer), 'createdate', createdate, 'updatetime', updatetime)), '[]'))) as data
from (select * from Db_KcShuoMing where comid = :comid and cast(updatetime as integer) > cast(:updatetime as integer)
  and instr('{qiyebao:douhao/}' || :detail || '{qiyebao:douhao/}', '{qiyebao:douhao/}' || productid || '{qiyebao:xiahuaxian/}' || columnnameid || '{qiyebao:douhao/}') > 0
  order by cast(updatetime as integer))
