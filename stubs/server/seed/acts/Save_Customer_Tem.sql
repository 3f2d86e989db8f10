-- 客户信息模板: adds a field template (no keyid) or changes template keyid; data = its id
insert into Customer_Tem (comid, keyname, keytype, keyvalue, isempty) select :comid, :name, :type, :value, :isempty where :keyid = '';
update Customer_Tem set keyname = :name, keytype = :type, keyvalue = :value, isempty = :isempty where id = cast(:keyid as integer) and comid = :comid;
select '"' || coalesce(nullif(:keyid, ''), (select max(id) from Customer_Tem where comid = :comid)) || '"' as data
