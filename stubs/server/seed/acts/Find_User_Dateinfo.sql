-- 账单 → a member of staff (Activity_User_Company_ZhangDan): when userid joined (injobdate) and his posts (Db_User.postid_ty named by Post).
select json_group_array(json_object('joindate', ifnull(u.injobdate, ''), 'createdate', ifnull(u.injobdate, ''), 'createname', '',
        'postname', ifnull((select group_concat(p.sname, ',') from Post p where instr(',' || u.postid_ty || ',', ',' || p.id || ',') > 0
            and (p.companyid = u.comid or p.companyid = '0' and not exists (select 1 from Post c where c.companyid = u.comid and c.id = p.id))), ''))) as data
    from Db_User u where '' || u.userid = :userid and u.comid = :comid and :maxid in ('', '1')
