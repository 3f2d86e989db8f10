-- uid praises a circle post or a complaint (once).
update Circle set praiseids = praiseids || :uid || ',' where id = cast(:id as integer) and instr(praiseids, ',' || :uid || ',') = 0
