-- sets the posts (职能, table Post: the work areas each opens) postid, a comma list, of the users userids
update Db_User set postid_ty = :postid, updatetime = cast((julianday('now') - 2440587.5) * 86400000 as integer)
    where comid = :comid and ',' || :userids || ',' like '%,' || userid || ',%'
