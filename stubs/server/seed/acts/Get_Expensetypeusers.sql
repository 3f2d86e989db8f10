-- 适用人员: type 1 the staff item typeid applies to (Db_KeMu.touserids), type 2 the company's other staff to add; name holding kw.
select json_group_array(json_object('id', '' || u.userid, 'userid', '' || u.userid, 'username', u.username, 'mobile', u.mobile))
    as data from Db_User u, Db_KeMu k where k.id = cast(:typeid as integer) and u.comid = :comid and ifnull(u.ishide, '0') <> '1'
    and u.username like '%' || :kw || '%' and (instr(',' || ifnull(k.touserids, '') || ',', ',' || u.userid || ',') > 0) = (:type <> '2')
