-- A member of staff's expense items: each item of the company (petty cash boxes aside), isshiyong 1 where touserids hold him.
select json_group_array(json_object('id', '' || id, 'ftype', ftype,
        'isshiyong', case when instr(',' || ifnull(touserids, '') || ',', ',' || :userid || ',') > 0 then '1' else '0' end)) as data
    from Db_KeMu where comid = :comid and ifnull(type, '1') <> '2' and ifnull(ishide, '0') <> '1';
