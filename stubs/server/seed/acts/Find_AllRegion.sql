-- The regions (Db_City: provinces, their cities and counties by parentid) that the address pickers (发货人信息's and 销售内勤's
-- 选择地区) keep as their "city" text cache.
select json_group_array(json_object('id', '' || id, 'parentid', ifnull(parentid, ''), 'name', name, 'type', ifnull(type, ''),
    'iscapital', ifnull(iscapital, ''), 'shortname_p', ifnull(shortname_p, ''))) as data from (select * from Db_City order by id)
