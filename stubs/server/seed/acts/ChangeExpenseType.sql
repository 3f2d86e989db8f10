-- 修改科目归类 (Activity_KuaiJi_Select_Yunfei2): claim id put under item ftype (Db_KeMu) of class ftype2 (1 销售, 2 管理, 3 财务费用).
update Expense set ftype = :ftype, ftype2 = :ftype2 where id = cast(:id as integer) and comid = :comid
