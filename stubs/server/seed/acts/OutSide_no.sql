-- refuses field place id (Sign_Outside state 2) by user userid, now
update Sign_Outside set state = '2', shenheid = :userid, date_shenhe = datetime('now', 'localtime') where id = cast(:id as integer) and comid = :comid
