-- The sales departments of company companyid, oldest first
select json_group_array(json_object('id', id || '', 'sname', sname)) as data from (select * from SaleDepartment where companyid = :companyid order by id)
