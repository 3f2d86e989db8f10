-- 入库's places of products :productids (comma-joined): each one's as getRukuInfoByProductid gives it, those with a place noted.
select json_group_array(json_object('productid', '' || p.id, 'libraryid', k.libraryid,
    'name', coalesce((select l.name from Library l where l.comid = p.comid and l.parentid <> 0 and l.columnid = k.libraryid), k.n1, ''),
    'xiaoqi', ifnull(nullif(p.baozhiqi, ''), '0'))) as data
    from Db_Product p join Db_KcShuoMing k on k.id = (select max(id) from Db_KcShuoMing where productid = '' || p.id and ifnull(libraryid, '') not in ('', '0'))
    where p.comid = :comid and instr(',' || :productids || ',', ',' || p.id || ',') > 0
