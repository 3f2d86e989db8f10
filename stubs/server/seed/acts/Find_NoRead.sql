-- The receivers of notice id who have not read it.
select json_group_array(json_object('id', '' || r.userid, 'userid', '' || r.userid, 'username', r.username, 'mobile', r.mobile, 'headimg', ifnull(r.headimg, '')))
    as data from Receiver r join Content c on c.id = r.noticeid where c.id = cast(:id as integer) and instr(c.readids, ',' || r.userid || ',') = 0
