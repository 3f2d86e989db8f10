-- 会计 → 现金付款采购's 批准付款 (Fragment_Fukuan_CaiGou): money of supplier gysid's payable put up for paying, awaiting approval
-- (Db_Gys.money_paying_kj, FindCaigouYingfukuan's money3); no more than is owed and not yet put up.
update Db_Gys set money_paying_kj = ifnull(money_paying_kj, 0) + :money, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = :gysid and comid = :comid and :money + 0 > 0
    and :money + 0 <= ifnull(money_payable, 0) - ifnull(money_paying, 0) - ifnull(money_paying_kj, 0) + 0.001
