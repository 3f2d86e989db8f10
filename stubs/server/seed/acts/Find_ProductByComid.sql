-- 生产开单's goods: the company's finished goods (Db_Product ftype 0) shown (disable 0), each with its piece wage a unit1
-- (jijiangongzi, the product's a pack over its count) and a pack (jijiangongzi2), counted in packs (unittype 2), none chosen.
select json_group_array(json_object('id', '' || id, 'name', name, 'count', count, 'unit1', unit1, 'unit3', unit3,
    'unit4', ifnull(unit4, ''), 'bomstate', ifnull(bomstate, '0'), 'unittype', '2', 'selectCount', '0', 'shangxian1', '', 'shangxian2', '',
    'jijiangongzi', '' || round(cast(ifnull(nullif(jijiangongzi, ''), '0') as real) / max(cast(count as real), 1), 4),
    'jijiangongzi2', ifnull(nullif(jijiangongzi, ''), '0'))) as data
    from Db_Product where comid = :comid and ftype = '0' and ifnull(disable, '0') <> '1' order by id
