delete from Circle where id = cast(:id as integer)
