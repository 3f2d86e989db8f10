-- 按员工分配科目: the company's staff, type 0 the salesmen (isywy 1), 1 the others, name holding kw, 15 a page (maxid the page);
-- typenames the expense items (Db_KeMu, petty cash boxes of type 2 aside) whose touserids hold them.
select json_group_array(json_object('id', '' || userid, 'username', username, 'mobile', mobile, 'typenames',
        (select group_concat(k.ftype, ',') from Db_KeMu k where k.comid = :comid and ifnull(k.type, '1') <> '2'
            and instr(',' || ifnull(k.touserids, '') || ',', ',' || u.userid || ',') > 0))) as data
    from (select * from Db_User where comid = :comid and ifnull(ishide, '0') <> '1' and username like '%' || :kw || '%'
        and (ifnull(isywy, '0') = '1') = (:type = '0') order by userid limit 15 offset (max(cast(:maxid as integer), 1) - 1) * 15) u;
