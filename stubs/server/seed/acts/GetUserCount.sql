-- the company's users counted by the kind Activity_Admin_User shows (the roles the local list of each kind reads)
select json_group_array(json_object('role', k, 'count', '' || n)) as data from (
    select '待确认员工' as k, sum(role = '0') as n from Db_User where comid = :companyid and ishide = '0'
    union all select '在职员工', sum(role in ('1', '2', '3')) from Db_User where comid = :companyid and ishide = '0'
    union all select '离职员工', sum(role = '5') from Db_User where comid = :companyid and ishide = '0'
    union all select '陌生人', sum(role = '4') from Db_User where comid = :companyid and ishide = '0'
    union all select '在职业务员', sum(role = '6') from Db_User where comid = :companyid and ishide = '0'
    union all select '全职业务员', sum(role in ('1', '2', '3') and isywy = '1') from Db_User where comid = :companyid and ishide = '0'
    union all select '离职业务员', sum(role = '7') from Db_User where comid = :companyid and ishide = '0')
