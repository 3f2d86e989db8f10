-- 外勤管理's red point: the company's field places awaiting approval
select json_object('dsh', '' || count(*)) as data from Sign_Outside where comid = :comid and state = '0'
