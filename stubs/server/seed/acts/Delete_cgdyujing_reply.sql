-- A comment on a good's 预警单 (Save_cgdyujing_reply) taken out.
delete from Reply where kind = 'yujing' and id = cast(:id as integer)
