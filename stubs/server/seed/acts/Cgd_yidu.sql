-- :userid has read purchase order or production plan :cgdid: he joins its hasread, so the Cgd lists show it read (ifhasread 1).
update Db_Cgd set hasread = trim(ifnull(hasread, '') || ',' || :userid, ',') where '' || id = :cgdid
    and instr(',' || ifnull(hasread, '') || ',', ',' || :userid || ',') = 0
