-- 销售区域: the regions salearea (ids joined by commas) with their names and their province's
select json_group_array(json_object('id', c.id || '', 'name', c.name, 'shengname', ifnull(nullif(c.parentname0, ''), c.name))) as data
from Db_City c where instr(',' || :salearea || ',', ',' || c.id || ',') > 0
