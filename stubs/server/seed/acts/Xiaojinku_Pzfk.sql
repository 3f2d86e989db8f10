-- 小金库 批准付款 (Activity_JinKu_PiZhun, 出纳's Activity_Cashier_JinKu_ZhiFu): money of petty-cash box jinkuid approved to be paid out
-- (Db_KeMu.money_dzf_jk, its 待支付, which Get_Jinku lists).
update Db_KeMu set money_dzf_jk = ifnull(money_dzf_jk, 0) + :money, updatetime = strftime('%s', 'now') * 1000
    where id = cast(:jinkuid as integer) and comid = :comid and type = '2' and :money + 0 > 0
