-- refuses field place id (Sign_Outside state 2)
update Sign_Outside set state = '2' where id = cast(:id as integer) and comid = :comid
