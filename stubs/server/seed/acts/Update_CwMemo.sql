-- 利润表: line id's short name (fnamebak).
update CwMemo set fnamebak = :fnamebak where id = cast(:id as integer) and comid = :comid
