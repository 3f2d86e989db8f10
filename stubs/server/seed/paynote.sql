-- Payment (sptype 6) and account-adjustment (sptype 7) requests of the notice centre's 审批 and 支付 lists
-- (legacy acts Find_ZftzCheck, Save_Reply_zftz, Expense_shenhe, Expense_chexiaoshenhe, Reply_zftz_chexiaoshenhe).
-- Zftz: userid's request; type as Fragment_Notice_ZhiFu words it (6: 100-109, 108 = a staff loan; 7: 0-10);
-- handleids: approvers, checkids: those it is reported to, passids: approvers who passed it (",id,id,");
-- shenhetype 1: one approval passes it, 0: all approvers'; state 0 awaiting, 1 passed, 2 refused.
create table Zftz (id integer primary key autoincrement, comid text, userid text, sptype text, type text,
    moneytoid text, moneytoname text, money text, balance text default '0', fmonth text default '', ywyname text default '',
    handleids text, checkids text default ',', passids text default ',', shenhetype text default '1', baobeitype text default '0',
    state text default '0', createtime text);

-- ZftzJson: a request as Entity_Notice; ismehandle, ismecheck, ismepass are the reader's (Find_ZftzCheck sets them).
-- isread 'true': these rows keep no read marks (HasRead_Content marks Content's notices).
create view ZftzJson as select z.*, json_object('id', '' || z.id, 'userid', z.userid, 'username', ifnull(u.username, ''),
    'headimg', ifnull(u.headimg, ''), 'sptype', z.sptype, 'type', z.type, 'moneytoid', z.moneytoid, 'moneytoname', z.moneytoname,
    'money', z.money, 'balance', z.balance, 'fmonth', z.fmonth, 'ywyname', z.ywyname, 'money_fanli', '0', 'money_after_fanli', '0',
    'money_chajia', '0', 'money_after_chajia', '0', 'shenhetype', z.shenhetype, 'baobeitype', z.baobeitype,
    'state', z.state, 'createtime', z.createtime, 'isread', 'true', 'ismehandle', 'false', 'ismecheck', 'false', 'ismepass', 'false',
    'handleusername', ifnull((select group_concat(p.username, ',') from Db_User p
        where instr(z.handleids, ',' || p.userid || ',') > 0 and instr(z.passids, ',' || p.userid || ',') = 0), ''),
    'checkusername', ifnull((select group_concat(p.username, ',') from Db_User p where instr(z.checkids, ',' || p.userid || ',') > 0), ''),
    'leavepassname', ifnull((select group_concat(p.username, ',') from Db_User p where instr(z.passids, ',' || p.userid || ',') > 0), ''),
    'replylist', json((select json_group_array(json(x.j)) from ReplyJson x where x.kind = 'zftz' and x.sid = '' || z.id))) as j
    from Zftz z left join Db_User u on u.userid = z.userid;

insert into Zftz (comid, userid, sptype, type, moneytoid, moneytoname, money, handleids, checkids, createtime) values
    ('1', '3', '6', '107', '1', '顺达快运', '3200', ',1,', ',2,', '2026-12-02 10:15'),
    ('1', '3', '6', '108', '6', '孙业务', '500', ',1,', ',', '2026-12-02 11:00');
insert into Zftz (comid, userid, sptype, type, moneytoid, moneytoname, money, balance, ywyname, handleids, createtime) values
    ('1', '3', '7', '4', '1', '城东超市', '-200', '1800', '孙业务', ',1,', '2026-12-02 14:30');
insert into Zftz (comid, userid, sptype, type, moneytoid, moneytoname, money, handleids, passids, state, createtime) values
    ('1', '3', '6', '109', '6', '孙业务', '2000', ',1,', ',1,', '1', '2026-12-01 16:00');
