-- deletes field place id
delete from Sign_Outside where id = cast(:id as integer)
