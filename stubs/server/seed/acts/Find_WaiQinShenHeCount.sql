-- 外勤管理's red point: how many of the company's field places (Sign_Outside) await approval
select json_object('dsh', '' || count(*)) as data from Sign_Outside where comid = :comid and state = '0'
