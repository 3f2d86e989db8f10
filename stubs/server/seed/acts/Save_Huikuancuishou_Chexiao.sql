-- 回款催收 撤销 (Activity_CheXiaoHuiKuan, Activity_Cashier_SK_Client): instalment id revoked (3) with its reason; iszhuanru 1 moves
-- money_zr onto the plan's next instalment huikuancuishouid2.
update Huikuancuishou set money = money + :money_zr where id = cast(:huikuancuishouid2 as integer) and comid = :comid and :iszhuanru = '1'
    and state = '1' and exists (select 1 from Huikuancuishou o where o.id = cast(:id as integer) and o.state = '1');
update Huikuancuishou set state = '3', reason = :reason where id = cast(:id as integer) and comid = :comid and state = '1'
