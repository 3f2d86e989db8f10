-- type 0: the company's users of the ids tyids (comma-joined) with the fields the user beans read; other types: an empty detail list.
select case when :type = '0' then (select json_group_array(json_object('userid', '' || userid, 'id', '' || userid, 'username', username,
    'mobile', mobile, 'headimg', ifnull(headimg, ''), 'role', role, 'postid_ty', ifnull(postid_ty, ''), 'isywy', ifnull(isywy, '')))
    from Db_User where comid = :comid and instr(',' || :tyids || ',', ',' || userid || ',') > 0) else json('{"detail":[]}') end as data
