delete from Reply where id = cast(:id as integer)
