-- the user userid, as the legacy customer form reads its salesman (a list of Entity_User)
select json_group_array(json_object('id', cast(userid as text), 'username', username, 'mobile', mobile, 'comid', comid)) as data
from Db_User where userid = cast(:userid as integer)
