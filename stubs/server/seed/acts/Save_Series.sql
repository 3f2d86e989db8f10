-- A product series of kind ftype: a new one where id is empty, else series id renamed.
insert into Db_XiLie (comid, name, percent1, percent2, ftype, updatetime)
select :comid, :name, '0', '0', :ftype, cast((julianday('now') - 2440587.5) * 86400000 as integer) where :id = '';
update Db_XiLie set name = :name, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer) where :id <> '' and id = :id and comid = :comid
