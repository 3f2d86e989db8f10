-- 作废 of purchase order :id awaiting stock-in (state 0): it becomes :state (3, 作废), with who voided it and when; FindCgdByCg
-- then shows it 作废 and 仓管's 待入库 lists (state 0) no longer.
update Db_Cgd set state = :state, username_zfr = coalesce(nullif(:currentusername, ''), (select username from Db_User where '' || userid = :userid)),
    createdate_zuofei = datetime('now', 'localtime'), updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where '' || id = :id and state = '0' and ftype <> '3'
