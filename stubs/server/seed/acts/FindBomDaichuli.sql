-- BOM管理 待审核: the company's goods whose bill of materials awaits approval (:state 1: bomstate 1), was approved (2:
-- bomstate 0, approved by someone) or refused (3: bomstate 2), name holding :kw, page :maxid of :fcount; detail = the goods
-- with who asked or decided (bomstateuserid) and when.
select json_group_array(json_object('id', '' || p.id, 'name', p.name, 'unit1', p.unit1, 'unit4', ifnull(p.unit4, ''), 'productcount', p.count,
    'guige', ifnull(p.unit3, '') || 'x' || p.count || p.unit1 || '/' || ifnull(p.unit4, ''), 'ifhasread', '1',
    'detail', json_array(json_object('name', p.name, 'guige', ifnull(p.unit3, '') || 'x' || p.count || p.unit1 || '/' || ifnull(p.unit4, ''),
    'bomstateusername', ifnull((select username from Db_User u where '' || u.userid = p.bomstateuserid), ''),
    'bomstatedatetime', ifnull(p.bomstatedatetime, ''))))) as data
    from (select * from Db_Product where comid = :comid and ftype = '0'
    and ifnull(bomstate, '0') = case :state when '1' then '1' when '3' then '2' else '0' end
    and (:state <> '2' or ifnull(bomstateuserid, '') <> '') and (:kw in ('', 'null') or name like '%' || :kw || '%')
    order by id limit cast(:fcount as integer) offset (max(cast(:maxid as integer), 1) - 1) * cast(:fcount as integer)) p
