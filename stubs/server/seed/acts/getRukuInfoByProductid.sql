-- 入库's place of product :productid: the warehouse of its newest batch note (Db_KcShuoMing: libraryid = the place column, named
-- by its Library row, else by the note) and its shelf life in days (xiaoqi, Db_Product.baozhiqi); none noted: libraryid ''.
select json_object('productid', :productid, 'libraryid', ifnull(k.libraryid, ''),
    'name', coalesce((select l.name from Library l where l.comid = p.comid and l.parentid <> 0 and l.columnid = k.libraryid), k.n1, ''),
    'xiaoqi', ifnull(nullif(p.baozhiqi, ''), '0')) as data
    from Db_Product p left join Db_KcShuoMing k on k.id = (select max(id) from Db_KcShuoMing where productid = '' || p.id and ifnull(libraryid, '') not in ('', '0'))
    where '' || p.id = :productid
