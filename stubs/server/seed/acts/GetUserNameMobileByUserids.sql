-- the users of userids (a leader the local tables don't hold yet) with their names, mobiles and ranks
select ifnull(json_group_array(json_object('userid', '' || userid, 'username', username, 'mobile', mobile, 'headimg', ifnull(headimg, ''),
    'role', role, 'isywy', isywy, 'rankid', ifnull(rankid, ''), 'ranklevel', ifnull(ranklevel, ''))), '[]') as data
from Db_User where ',' || :userids || ',' like '%,' || userid || ',%'
