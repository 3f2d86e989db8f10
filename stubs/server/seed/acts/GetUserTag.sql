-- The staff filter (common/Pop_Select_Staff) of company comid: 部门 its departments (Department, parentid 0) with their
-- sub-departments as childs, whose ids it sends back as departid; 岗位 its posts (Post: its own row of an id, else company 0's,
-- as Db_User.postid_ty holds them); 级别 its ranks (Db_Title, as Db_User.rankid).
select json_array(
    json_object('name', '部门', 'tags', json((select json_group_array(json_object('id', d.id || '', 'sname', d.sname, 'childs',
        json((select json_group_array(json_object('id', c.id || '', 'sname', c.sname)) from (select * from Department c where c.parentid = d.id || '' order by c.id) c))))
        from (select * from Department where comid = :comid and parentid = '0' order by id) d))),
    json_object('name', '岗位', 'tags', json((select json_group_array(json_object('id', p.id || '', 'sname', p.sname))
        from (select * from Post p where p.companyid = :comid or p.companyid = '0'
            and not exists (select 1 from Post c where c.companyid = :comid and c.id = p.id) order by p.id) p))),
    json_object('name', '级别', 'tags', json((select json_group_array(json_object('id', t.id || '', 'sname', t.title))
        from (select * from Db_Title where comid = :comid and ifnull(ishide, '0') <> '1' order by id) t)))) as data
