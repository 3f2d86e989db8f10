-- 职务 (Activity_ZhiWu_Add): rank id of company comid renamed to title at level, or with no id a new one; data: that row in a list
insert into Db_Title (comid, level, title, ishide, updatetime) select :comid, :level, :title, '0', '' || (strftime('%s', 'now') * 1000) where :id = '';
update Db_Title set level = :level, title = :title, updatetime = '' || (strftime('%s', 'now') * 1000) where :id <> '' and id = cast(:id as integer);
select json_group_array(json_object('id', '' || id, 'title', title, 'level', level, 'updatetime', updatetime)) as data
    from Db_Title where id = case when :id = '' then last_insert_rowid() else cast(:id as integer) end
