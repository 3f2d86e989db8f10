-- 生产开单's 作废 of production plan :id not yet delivered to stock (scstate 0 待领料, 1 待生产, 2 生产中): it becomes 作废
-- (scstate 5), with who voided it and when, and moves to the 作废 list (FindCgdBySC state 3).
update Db_Cgd set scstate = '5', username_zfr = :currentusername, createdate_zuofei = datetime('now', 'localtime'),
    updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000) where '' || id = :id and ftype = '3' and scstate in ('0', '1', '2')
