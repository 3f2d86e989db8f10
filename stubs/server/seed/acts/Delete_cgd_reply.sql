-- A comment on a purchase order or production plan (Save_cgd_reply) taken out.
delete from Reply where kind = 'cgd' and id = cast(:id as integer)
