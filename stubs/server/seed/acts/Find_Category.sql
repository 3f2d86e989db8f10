-- The company's product categories of kind ftype (0 finished goods; none: all), oldest first, with their 公司优惠赠送规则
-- (stype, man, song of ZengSong_Guize; stype 0 where none is set).
select json_group_array(json_object('id', l.id, 'name', l.name, 'ftype', l.ftype, 'percent1', ifnull(l.percent1, '0'),
    'percent2', ifnull(l.percent2, '0'), 'stype', ifnull(g.stype, '0'), 'man', ifnull(g.man, '0'), 'song', ifnull(g.song, '0'))) as data
from (select * from Db_LeiBie where comid = :comid and (ftype = :ftype or :ftype = '') order by id) l
left join ZengSong_Guize g on g.comid = l.comid and g.leitype = '1' and g.leiid = cast(l.id as text)
