-- 卫生考核 场景 of group id: a new area qyname (data: its id), or the picked areas qyid (ids, comma-separated) moved to it
insert into Health_Quyu (zid, qyname) select :id, :qyname where :qyname <> '';
select case when :qyname <> '' then '' || last_insert_rowid() else '""' end as data;
update Health_Quyu set zid = :id where ',' || :qyid || ',' like '%,' || qyid || ',%'
