-- approves field place id (Sign_Outside state 1) by user userid, now
update Sign_Outside set state = '1', shenheid = :userid, date_shenhe = datetime('now', 'localtime') where id = cast(:id as integer) and comid = :comid
