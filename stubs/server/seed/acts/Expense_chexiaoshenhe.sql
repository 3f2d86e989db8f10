-- The approval of the staff loan request (type 108) expenseid is withdrawn: it awaits approval again.
update Zftz set state = '0', passids = ',' where id = cast(:expenseid as integer) and comid = :comid and type = '108'
