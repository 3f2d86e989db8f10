-- The goods whose bill of materials uses material :wlid, with what they use of it a unit1 (wlcount) and a pack (wlcount2).
select json_group_array(json_object('id', '' || p.id, 'name', p.name, 'unit1', p.unit1, 'unit3', ifnull(p.unit3, ''),
    'unit4', ifnull(p.unit4, ''), 'count', p.count, 'wlcount', m.count_xuyong,
    'wlcount2', '' || round(cast(m.count_xuyong as real) * cast(p.count as real), 4))) as data
    from Db_Bom m join Db_Product p on '' || p.id = m.productid where m.wlid = :wlid and m.comid = :comid order by p.id
