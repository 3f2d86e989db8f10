-- 余料物料 退库: material :productid left in workshop :comid keeps :count_balance (what was there less :count sent back); the :count
-- sent back awaits the warehouse's stock-in (WuliaoTuiku, seed/stock3.sql).
update Cjzr_Yuliao set count = :count_balance where comid = :comid and productid = :productid and cast(:count as real) > 0;
insert into WuliaoTuiku (comid, productid, count, createname, createdate)
    select :comid, :productid, :count, ifnull((select username from Db_User where '' || userid = :userid), ''), datetime('now', 'localtime')
    where cast(:count as real) > 0
