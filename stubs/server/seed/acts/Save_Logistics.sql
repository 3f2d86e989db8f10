-- A carrier of company comid: a new one where id is empty, else carrier id renamed
insert into Db_WuLiu (logisticsName, logisticsNickName, logisticsStr, state, disable, companyid, updatetime)
    select :name, :name, :name, '0', '0', :comid, cast((julianday('now') - 2440587.5) * 86400000 as integer) where :id = '';
update Db_WuLiu set logisticsName = :name, logisticsNickName = :name, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where :id <> '' and id = cast(:id as integer) and companyid = :comid
