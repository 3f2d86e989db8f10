-- 批准 (:state 1) or 驳回 (3, reason :bak) of service order :id awaiting approval (Db_Cgd ptype 5, state 0): approved, it is posted
-- (4) and owed to its supplier (money_payable, as Save_Fuwu posts one at once); refused, it is 3.
update Db_Gys set money_payable = money_payable + (select cast(allmoney as real) from Db_Cgd where '' || id = :id and ptype = '5' and state = '0'),
    updatetime = strftime('%s', 'now') || '000'
    where :state = '1' and '' || id = (select gysid from Db_Cgd where '' || id = :id and comid = :comid and ptype = '5' and state = '0');
update Db_Cgd set state = case :state when '1' then '4' else '3' end, bak = case when :bak = '' then bak else :bak end,
    updatetime = strftime('%s', 'now') || '000' where '' || id = :id and comid = :comid and ptype = '5' and state = '0' and :state in ('1', '3')
