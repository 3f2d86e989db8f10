-- 适用人员: type 1 the staff item typeid applies to (Db_KeMu.touserids), type 2 the company's other staff to add; name holding kw;
-- the staff filter's postid, levelid and departid ("id|id": those departments and the ones under them), as backend/Attend.filter.
select json_group_array(json_object('id', '' || u.userid, 'userid', '' || u.userid, 'username', u.username, 'mobile', u.mobile))
    as data from Db_User u, Db_KeMu k where k.id = cast(:typeid as integer) and u.comid = :comid and ifnull(u.ishide, '0') <> '1'
    and u.username like '%' || :kw || '%' and (instr(',' || ifnull(k.touserids, '') || ',', ',' || u.userid || ',') > 0) = (:type <> '2')
    and (:postid = '' or instr(',' || u.postid_ty || ',', ',' || :postid || ',') > 0) and (:levelid = '' or u.rankid = :levelid)
    and (:departid = '' or u.dept_id in (with recursive under(id) as (select id from Department where instr('|' || :departid || '|', '|' || id || '|') > 0
        union select d.id from Department d join under on d.parentid = '' || under.id) select '' || id from under))
