-- removes sign-in place id
delete from SignAddress where id = cast(:id as integer)
