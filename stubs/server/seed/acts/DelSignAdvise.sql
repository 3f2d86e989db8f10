delete from Circle where id = cast(:adviseid as integer) and advisetype <> ''
