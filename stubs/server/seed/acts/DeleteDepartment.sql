-- 部门 删除 (Activity_DepartManager): department id and those under it (three levels); their staff are then in no department (dept_id 0)
update Db_User set dept_id = '0', updatetime = '' || (strftime('%s', 'now') * 1000) where dept_id in (select '' || id from Department
    where id = cast(:id as integer) or parentid = :id or parentid in (select '' || id from Department where parentid = :id));
delete from Department where parentid in (select '' || id from Department where parentid = :id);
delete from Department where parentid = :id or id = cast(:id as integer)
