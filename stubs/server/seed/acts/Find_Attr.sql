-- The company's product attributes of kind ftype (0 finished goods; none given: all), oldest first.
select json_group_array(json_object('id', id, 'name', name, 'ftype', ftype, 'percent1', ifnull(percent1, '0'),
    'percent2', ifnull(percent2, '0'))) as data from (select * from Db_ShuXing where comid = :comid and (:ftype = '' or ftype = :ftype) order by id)
