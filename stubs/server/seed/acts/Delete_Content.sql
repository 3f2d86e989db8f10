delete from Content where id = cast(:id as integer)
