-- 促销试用品规则: the company's product series with their promotion limits for gifts of kind type (1 customers, 0 salesmen).
select json_group_array(json_object('id', l.id, 'name', l.name, 'isable', ifnull(g.isable, ''), 'jineshangxian', ifnull(g.jineshangxian, '0'),
    'shuliangshangxian', ifnull(g.shuliangshangxian, '0'), 'xiaoshoucishu', ifnull(g.xiaoshoucishu, '0'))) as data
from (select * from Db_XiLie where comid = :comid order by id) l
left join Cuxiao_Guize g on g.comid = l.comid and g.leitype = '2' and g.leiid = cast(l.id as text) and g.type = :type
