-- 添加小金库 / 修改名称 (Activity_Cashier_JinKuAdd): a new petty-cash box (jinkuid empty) or box jinkuid renamed.
insert into Db_KeMu (comid, ftype, ishide, type, balance_jk, money_dzf_jk, bak, createdate, updatetime)
    select :comid, :jinkuname, '0', '2', '0', '0', :bak, now(), cast(strftime('%s', 'now') as integer) * 1000 where :jinkuid = '';
update Db_KeMu set ftype = :jinkuname, updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where :jinkuid <> '' and id = :jinkuid and comid = :comid
