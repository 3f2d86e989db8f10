-- 作废 of service order :id (开单采购 of services, Db_Cgd ptype 5, posted: state 4) with the reason :bak: 作废 (3), and its supplier
-- is owed its amount no more (money_payable, which Save_Fuwu raised).
update Db_Gys set money_payable = money_payable - (select cast(allmoney as real) from Db_Cgd where '' || id = :id and ptype = '5' and state = '4'),
    updatetime = strftime('%s', 'now') || '000'
    where '' || id = (select gysid from Db_Cgd where '' || id = :id and comid = :comid and ptype = '5' and state = '4');
update Db_Cgd set state = '3', bak = case when :bak = '' then bak else :bak end,
    username_zfr = ifnull((select username from Db_User where '' || userid = :userid), ''), createdate_zuofei = datetime('now', 'localtime'),
    updatetime = strftime('%s', 'now') || '000' where '' || id = :id and comid = :comid and ptype = '5' and state = '4'
