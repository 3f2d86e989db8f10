-- The approval of request id is withdrawn: it awaits approval again.
update Zftz set state = '0', passids = ',' where id = cast(:id as integer) and comid = :comid
