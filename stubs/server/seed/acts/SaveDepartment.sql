-- 部门 (Activity_DepartManager_Add): department id of company companyid renamed (sname, head headuserid), or with no id a new one
-- under parentid ('' the top); data: the row as GetDepartment lists it
insert into Department (comid, sname, parentid, headuserid) select :companyid, :sname, ifnull(nullif(:parentid, ''), '0'), :headuserid where :id = '';
update Department set sname = :sname, headuserid = :headuserid where :id <> '' and id = cast(:id as integer) and comid = :companyid;
select json_object('id', '' || d.id, 'sname', d.sname, 'parentid', d.parentid, 'headuserid', ifnull(d.headuserid, ''),
        'headusername', ifnull(u.username, ''), 'usercount', (select '' || count(*) from Db_User s where s.dept_id = '' || d.id and ifnull(s.ishide, '') <> '1'),
        'childcount', (select '' || count(*) from Department c where c.parentid = '' || d.id)) as data
    from Department d left join Db_User u on '' || u.userid = d.headuserid
    where d.id = case when :id = '' then last_insert_rowid() else cast(:id as integer) end
