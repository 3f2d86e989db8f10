-- 编辑资料 of user userid (Activity_User_Data_SalesMan): his row of Db_User as the list of Entity_Company it reads, with the
-- names of his department (Department), rank (Db_Title) and sales areas (Db_City).
select json_array(json_object('id', u.userid || '', 'username', u.username, 'mobile', u.mobile, 'headimg', ifnull(u.headimg, ''),
        'departid', ifnull(u.dept_id, ''), 'departname', ifnull((select sname from Department where id = u.dept_id), ''),
        'salearea', ifnull(u.salearea, ''), 'saleareaprovinceid', ifnull(u.saleprovince, ''),
        'saleareaname', ifnull((select group_concat(name) from Db_City where ',' || u.salearea || ',' like '%,' || id || ',%'), ''),
        'saleareaprovince', ifnull((select group_concat(name) from Db_City where ',' || u.saleprovince || ',' like '%,' || id || ',%'), ''),
        'categoryids', ifnull(u.categoryids, ''), 'seriesids', ifnull(u.seriesids, ''), 'attrids', ifnull(u.attrids, ''),
        'levelid', ifnull(u.role, ''), 'levelname', '', 'postid', ifnull(u.postid, ''),
        'postname', ifnull((select sname from Post where id = u.postid and companyid in (u.comid, '0') order by companyid = '0' limit 1), ''), 'rankid', ifnull(u.rankid, ''),
        'ranklevel', ifnull(u.ranklevel, ''), 'ranktitle', ifnull((select title from Db_Title where id = u.rankid), ''),
        'leaderuserid', ifnull(u.leaderuserid, ''), 'injobdate', ifnull(u.injobdate, ''), 'yhpricetype', ifnull(nullif(u.yhpricetype, ''), '0'),
        'olddata', ifnull(nullif(u.olddata, ''), '0'), 'zhuangtai', ifnull(nullif(u.zhuangtai, ''), '0'), 'jiesuandan', u.jiesuandan)) as data
    from Db_User u where u.userid = cast(:userid as integer)
