-- 查看全部供应商 → chosen: suppliers :ids (comma-joined) also supply kind :addftype
update Db_Gys set allftype = case when ifnull(allftype, '') = '' then :addftype else allftype || ',' || :addftype end,
    updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where comid = :companyid and instr(',' || :ids || ',', ',' || id || ',') > 0 and instr(',' || ifnull(allftype, '') || ',', ',' || :addftype || ',') = 0
