-- The push of notice id reached userid (Service_Commit_Received).
update Content set receiveids = receiveids || :userid || ',' where id = cast(:id as integer) and instr(receiveids, ',' || :userid || ',') = 0
