-- 卫生考核 成员 → 按部门: every department of company companyid, each with its parent
select json_group_array(json_object('id', '' || id, 'sname', sname, 'parentid', parentid)) as data
    from (select * from Department where comid = :companyid order by id)
