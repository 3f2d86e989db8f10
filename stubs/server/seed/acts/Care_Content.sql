-- userid follows (handle 1) or stops following (0) notice id.
update Content set careids = replace(careids, ',' || :userid || ',', ',') where id = cast(:id as integer);
update Content set careids = careids || :userid || ',' where id = cast(:id as integer) and :handle = '1'
