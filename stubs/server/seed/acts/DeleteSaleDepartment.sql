-- A sales department deleted
delete from SaleDepartment where id = cast(:id as integer)
