-- 职能 (Activity_JobManager) 删除职能: post id below the top level, which only a company adds (the top posts stay), and its staff lose it
update Db_User set postid_ty = trim(replace(',' || postid_ty || ',', ',' || :id || ',', ','), ','), updatetime = '' || (strftime('%s', 'now') * 1000)
    where instr(',' || postid_ty || ',', ',' || :id || ',') > 0 and comid in (select companyid from Post where id = cast(:id as integer) and parentid <> '0');
delete from Post where id = cast(:id as integer) and parentid <> '0'
