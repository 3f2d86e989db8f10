-- A comment on a good's 缺货单 (Save_cgdquehuo_reply) taken out.
delete from Reply where kind = 'quehuo' and id = cast(:id as integer)
