-- 余料物料 退库: material :productid left in workshop :comid keeps :count_balance (what was there less :count sent back).
update Cjzr_Yuliao set count = :count_balance where comid = :comid and productid = :productid and cast(:count as real) > 0
