-- 客户管理's red point (Fragment_Audit_Client): dsh = the company's customers awaiting approval (state 0), as Find_CustomerDsh lists them.
select json_object('dsh', '' || count(*)) as data from Db_KeHu where comid = :comid and state = '0'
