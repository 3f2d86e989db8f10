-- 工资奖金: type 0 (Activity_YuanGong_FaKuan) adds jianglimoney (below 0: takes it off) to what staff member yuangongid is
-- owed (Db_User.money_payable); type 1 (Activity_CaiGou_PiZhun, 发起支付) sets chongdimoney of it against what he owes (of
-- that, chongdi_fakuan pays his oldest fines first) and puts jianglimoneyall up for approval of paying (money_paying_kj).
update Fakuan set paid = paid + t.take from (select id, min(money - paid, max(0, (case when :type = '1' then :chongdi_fakuan + 0 else 0 end)
        - total(money - paid) over (order by createdate, id rows between unbounded preceding and 1 preceding))) as take
    from Fakuan where comid = :comid and userid = :yuangongid and money - paid > 0) t where Fakuan.id = t.id;
update Db_User set money_payable = ifnull(money_payable, 0) + case when :type = '0' then :jianglimoney + 0 else -(:chongdimoney + 0) end,
    money_paying_kj = ifnull(money_paying_kj, 0) + case when :type = '1' then :jianglimoneyall + 0 else 0 end,
    updatetime = cast(strftime('%s', 'now') as integer) * 1000 where comid = :comid and userid = :yuangongid
