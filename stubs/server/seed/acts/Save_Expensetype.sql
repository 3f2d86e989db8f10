-- 费用管理 增加科目 / 修改科目: a new expense item (Db_KeMu type 1, name = the field type) of company comid, or item typeid renamed; data = its id.
insert into Db_KeMu (comid, ftype, ishide, shangxianmoney, isshangxian, touserids, type, createdate, updatetime)
    select :comid, :type, '0', '', '1', '', '1', datetime('now', 'localtime'), strftime('%s', 'now') * 1000 where :typeid = '';
update Db_KeMu set ftype = :type, updatetime = strftime('%s', 'now') * 1000 where id = cast(:typeid as integer) and comid = :comid;
select json_quote('' || case when :typeid = '' then (select max(id) from Db_KeMu where comid = :comid) else :typeid end) as data
