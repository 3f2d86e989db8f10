-- 工资奖金: type 0 (Activity_YuanGong_FaKuan) adds jianglimoney (below 0: takes it off) to what staff member yuangongid is
-- owed (Db_User.money_payable); type 1 (Activity_CaiGou_PiZhun, 发起支付) puts jianglimoney, what is paid after the offsets,
-- up for approval of paying (money_paying_kj).
update Db_User set money_payable = ifnull(money_payable, 0) + case when :type = '0' then :jianglimoney else 0 end,
    money_paying_kj = ifnull(money_paying_kj, 0) + case when :type = '1' then :jianglimoney else 0 end,
    updatetime = cast(strftime('%s', 'now') as integer) * 1000 where comid = :comid and userid = :yuangongid
