-- renames field place id
update Sign_Outside set name = :name where id = cast(:id as integer) and comid = :comid
