-- An order's 详情 (发货's lists): who read it (its hasread) and who handled it when: the carrier named, who approved, took it out of
-- stock, handed it to the customer, handed it back, booked it in and voided it, with the taker and the phone.
select json_object('hasread', ifnull((select group_concat(u.username, ',') from Db_User u where instr(',' || ifnull(o.hasread, '') || ',', ',' || u.userid || ',') > 0), ''),
    'nohasread', '', 'zdlogisticsname', ifnull(o.zdlogisticsname, ''), 'takeuser', ifnull(o.takeuser, ''), 'takephone', ifnull(o.takephone, ''),
    'usernamedate_shenhe', trim(ifnull(o.shenheusername, '') || ' ' || ifnull(o.shenhedate, '')),
    'usernamedate_storecheck', trim(ifnull(o.storecheckusername, '') || ' ' || ifnull(o.storecheckdate, '')),
    'usernamedate_ctakecheck', trim(ifnull(o.ctakecheckusername, '') || ' ' || ifnull(o.ctakecheckdate, '')),
    'usernamedate_xianfa', trim(ifnull(o.xianfausername, '') || ' ' || ifnull(o.xianfadate, '')),
    'usernamedate_zuofei', trim(ifnull(o.zuofeiname, '') || ' ' || ifnull(o.zuofeidate, '')),
    'usernamedate_jkr', trim(ifnull(o.userid_jkrname, '') || ' ' || ifnull(o.createdate_jiaoku, '')),
    'usernamedate_rkr', trim(ifnull(o.userid_rkrname, '') || ' ' || ifnull(o.createdate_ruku, '')),
    'usernamedate_rzr', trim(ifnull(o.userid_rzrname, '') || ' ' || ifnull(o.createdate_thrz, '')),
    'userid_skrname', trim(ifnull(o.userid_skrname, '') || ' ' || ifnull(o.createdate_shoukuan, ''))) as data
    from Db_XsOrder o where '' || o.id = :orderid and o.comid = :comid
