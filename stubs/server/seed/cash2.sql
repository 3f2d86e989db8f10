-- 出纳 付款: what the company owes a member of staff and the cashier is to pay, by kind (as the legacy 付款 screens
-- number them: 1 报销 approved expense claims, 2 借款 approved loans, 3 提成, 4 小金库, 5 先付运费, 6 奖励); paid lowers money.
create table StaffDue (id integer primary key autoincrement, comid text, userid text, kind text, money text, paid text default '0');
insert into StaffDue (id, comid, userid, kind, money) values (2301, '1', '1202', '1', '120'), (2302, '1', '1202', '2', '300');

-- 代收货款: two waybills of 顺达快运 whose collected-on-delivery money (agencyprice) it has not yet handed over
-- (money_receipted 0): 陈家超市's 500 and 陈家小卖部's 300.
insert into Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, takeuser, carryfee, paytype,
    senddate, senddate_real, agencyprice, shouxufei, createdate, checkjian, money_receipted, updatetime) values
    (2301, '1', '1201', '', 'XS2301', '1', '顺达快运', 'SD2301', '陈家超市', '20', '提付', '2026-12-01', '2026-12-01', '500', '5',
        '2026-12-01 10:00:00', '2', '0', '1700000002301'),
    (2302, '1', '1202', '', 'XS2302', '1', '顺达快运', 'SD2302', '陈家小卖部', '15', '提付', '2026-12-02', '2026-12-02', '300', '3',
        '2026-12-02 10:00:00', '1', '0', '1700000002302');
-- and one of 安通物流 whose freight (25) it keeps out of the 400 collected (扣付): 375 is to be received.
insert into Db_WuLiuOrder (id, comid, customerid, orderid, ordernum, logisticsid, logisticsname, expressnum, takeuser, carryfee, paytype,
    senddate, senddate_real, agencyprice, shouxufei, createdate, checkjian, money_receipted, updatetime) values
    (2303, '1', '1201', '', 'XS2303', '2', '安通物流', 'AT2303', '陈家超市', '25', '扣付', '2026-12-03', '2026-12-03', '400', '4',
        '2026-12-03 10:00:00', '3', '0', '1700000002303');
