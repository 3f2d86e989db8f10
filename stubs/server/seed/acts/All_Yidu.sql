-- 全部已读: :userid has read all the company's lists of kind :ftype that keep who read them: 1 采购's purchase orders,
-- 4 and 6 the production plans (生产开单, 车间主任), 8 仓管's orders awaiting stock-in (Db_Cgd.hasread, as Cgd_yidu); 5 and 7 the
-- sales orders (Db_XsOrder.hasread). The other kinds' lists keep no unread marks.
update Db_Cgd set hasread = trim(ifnull(hasread, '') || ',' || :userid, ',') where comid = :comid
    and instr(',' || ifnull(hasread, '') || ',', ',' || :userid || ',') = 0
    and ((:ftype = '1' and ftype <> '3') or (:ftype in ('4', '6') and ftype = '3') or (:ftype = '8' and state = '0'));
update Db_XsOrder set hasread = trim(ifnull(hasread, '') || ',' || :userid, ',') where comid = :comid and :ftype in ('5', '7')
    and instr(',' || ifnull(hasread, '') || ',', ',' || :userid || ',') = 0
