-- 职能 (Activity_JobManager): the posts of company companyid under parentid, each the company's own row, else company 0's.
select json_group_array(json_object('id', id || '', 'sname', sname, 'parentid', parentid, 'headuserid', ifnull(headuserid, ''),
        'headusername', ifnull((select username from Db_User where userid = headuserid), ''))) as data
    from (select * from Post p where p.parentid = :parentid and (p.companyid = :companyid or p.companyid = '0'
            and not exists (select 1 from Post c where c.companyid = :companyid and c.id = p.id)) order by p.id)
