-- A sales department of company companyid: a new one where id is empty, else department id renamed
insert into SaleDepartment (companyid, sname) select :companyid, :sname where :id = '';
update SaleDepartment set sname = :sname where :id <> '' and id = cast(:id as integer) and companyid = :companyid
