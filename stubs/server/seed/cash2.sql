-- 出纳 付款 (job 56): what the company owes a member of staff and the cashier is to pay, by kind (as the legacy 付款 screens
-- number them: 1 报销 approved expense claims, 2 借款 approved loans, 3 提成, 4 小金库, 5 先付运费, 6 奖励); paid lowers money.
create table StaffDue (id integer primary key autoincrement, comid text, userid text, kind text, money text, paid text default '0');
insert into StaffDue (id, comid, userid, kind, money) values (2301, '1', '1202', '1', '120'), (2302, '1', '1202', '2', '300');
