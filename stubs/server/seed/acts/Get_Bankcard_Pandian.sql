-- 余额盘点 (Activity_KuaiJi_YuEPanDian): account bankcardid's name, number and balance (0 or empty: the cash account).
select json_object('accountname', ifnull(accountname, ''), 'cardnum', ifnull(cardnum, ''), 'leavemoney', printf('%.15g', money + 0)) as data
    from Db_Card where comid = :comid and id = case when :bankcardid in ('', '0') then (select min(id) from Db_Card where comid = :comid and type = '0')
        else cast(:bankcardid as integer) end
