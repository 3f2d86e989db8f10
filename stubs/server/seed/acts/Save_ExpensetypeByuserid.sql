-- A member of staff's expense items: he is put into the touserids of the items of typeids and taken out of the others'.
update Db_KeMu set touserids = trim(replace(',' || ifnull(touserids, '') || ',', ',' || :userid || ',', ','), ','),
    updatetime = strftime('%s', 'now') * 1000
    where comid = :comid and ifnull(type, '1') <> '2' and ifnull(ishide, '0') <> '1'
      and instr(',' || ifnull(touserids, '') || ',', ',' || :userid || ',') > 0
      and instr(',' || :typeids || ',', ',' || id || ',') = 0;
update Db_KeMu set touserids = trim(ifnull(touserids, '') || ',' || :userid, ','), updatetime = strftime('%s', 'now') * 1000
    where comid = :comid and ifnull(type, '1') <> '2' and instr(',' || :typeids || ',', ',' || id || ',') > 0
      and instr(',' || ifnull(touserids, '') || ',', ',' || :userid || ',') = 0;
