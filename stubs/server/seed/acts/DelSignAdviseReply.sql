delete from Reply where id = cast(:replyid as integer)
