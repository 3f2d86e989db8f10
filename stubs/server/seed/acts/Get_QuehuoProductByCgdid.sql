-- After stock-in order :cgdid: its goods that orders are still short of (count_qh above 0), which 补发 offers to send out now.
select json_group_array(json_object('id', '' || p.id, 'productid', '' || p.id, 'name', p.name, 'count', ifnull(nullif(p.count_qh, ''), '0'),
    'unit1', p.unit1, 'unit3', ifnull(p.unit3, ''), 'unit4', ifnull(p.unit4, ''), 'productcount', p.count,
    'guige', ifnull(p.unit3, '') || 'x' || p.count || p.unit1 || '/' || ifnull(p.unit4, ''))) as data
    from Db_Cgd c join Db_Product p on instr(',' || ifnull(c.productids, '') || ',', ',' || p.id || ',') > 0
    where '' || c.id = :cgdid and c.comid = :comid and cast(ifnull(nullif(p.count_qh, ''), '0') as real) > 0
