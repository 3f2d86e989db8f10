-- 采购's suppliers of kind :ftype (Db_Gys.allftype lists the kinds, comma-joined; -1: all kinds), shown (:ishide 0) or hidden, name holding :kw.
select json_group_array(json_object('id', '' || id, 'name', name, 'contactname', ifnull(contactname, ''), 'mobile', ifnull(mobile, ''),
    'phone', ifnull(phone, ''), 'headimg', ifnull(headimg, ''), 'allftype', ifnull(allftype, ''))) as data
    from (select * from Db_Gys where comid = :companyid and ifnull(ishide, '0') = (case when :ishide = '' then '0' else :ishide end)
    and (:ftype = '-1' or instr(',' || ifnull(allftype, '') || ',', ',' || :ftype || ',') > 0) and name like '%' || :kw || '%' order by id desc)
