-- 查看发货可见产品 (legacy): the company's categories changed after :updatetime, with the users each belongs to
-- (guishu_fhy_disable: the shippers who see its products); the screen keeps them in greenDAO.
select json_object('count', cast(count(*) as text), 'count_domino', '200', 'detail', json_group_array(json_object('id', cast(id as text),
    'comid', comid, 'name', name, 'percent1', percent1, 'percent2', percent2, 'ftype', ftype, 'guishu_cjzr', ifnull(guishu_cjzr, ''),
    'guishu_fhy_disable', ifnull(guishu_fhy_disable, ''), 'updatetime', updatetime))) as data
from Db_LeiBie where comid = :comid and cast(updatetime as integer) > cast(:updatetime as integer)
