-- The company's expense items (Db_KeMu type 1; type 2 are the petty-cash boxes) hidden or not (:ishide; 2: both), name holding :kw; shangxianmoney only where a limit is set (Save_Expensetypeguize keeps "" for 不设上限),
-- tousernames = the names of touserids.
select json_group_array(json_object('id', '' || k.id, 'ftype', k.ftype, 'ishide', k.ishide,
    'shangxianmoney', nullif(k.shangxianmoney, ''), 'touserids', k.touserids,
    'tousernames', (select group_concat(u.username, ',') from Db_User u where instr(',' || k.touserids || ',', ',' || u.userid || ',') > 0)))
    as data from Db_KeMu k where k.comid = :comid and ifnull(nullif(k.type, ''), '1') = '1' and (:ishide = '2' or ifnull(k.ishide, '0') = :ishide) and k.ftype like '%' || :kw || '%'
