-- 回款催收 新增 (Activity_HuiKuanCuiShou_Add): the plan of customer customerid, detail money_date,… one instalment each, summary bak.
insert into Huikuancuishou (comid, planid, customerid, money, cuishoudate, bak, state, createdate)
    select :comid, strftime('%Y%m%d%H%M%f', 'now') || '_' || :customerid, :customerid, substr(j.value, 1, instr(j.value, '_') - 1),
        substr(j.value, instr(j.value, '_') + 1), :bak, '1', datetime('now', 'localtime')
    from json_each('["' || replace(replace(:detail, '"', ''), ',', '","') || '"]') j where instr(j.value, '_') > 1
