-- the company's full and short names (公司名称)
update Db_Com set companyname = :companyname, comshortname = :shortname, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where id = cast(:companyid as integer)
