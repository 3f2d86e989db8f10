update Content set readids = readids || :userid || ',' where id = cast(:id as integer) and instr(readids, ',' || :userid || ',') = 0
