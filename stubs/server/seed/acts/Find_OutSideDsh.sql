-- The company's field places (Sign_Outside, seed/attend.sql) of state :state (0 awaiting approval, 1 approved, 2 refused),
-- place or person holding :kw, newest first; realname = the user who added it, username_shenhe / date_shenhe who
-- approved or refused it and when (a seeded place without them: its creation).
select json_group_array(json_object('id', '' || o.id, 'name', o.name, 'realname', ifnull(u.username, ''), 'username', ifnull(u.username, ''),
    'address', o.address, 'img', ifnull(o.img, ''), 'lat', o.lat, 'lng', o.lng, 'createdate', o.createdate, 'state', o.state,
    'bak', ifnull(o.bak, ''), 'username_shenhe', ifnull((select username from Db_User where '' || userid = o.shenheid), ''),
    'date_shenhe', ifnull(o.date_shenhe, o.createdate), 'distance', '', 'type', '')) as data
    from (select * from Sign_Outside order by createdate desc) o left join Db_User u on '' || u.userid = o.userid
    where o.comid = :comid and o.state = :state and (o.name like '%' || :kw || '%' or ifnull(u.username, '') like '%' || :kw || '%')
