-- approves field place id (Sign_Outside state 1)
update Sign_Outside set state = '1' where id = cast(:id as integer) and comid = :comid
