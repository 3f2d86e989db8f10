-- 会计 → 罚款 (Fragment_Fukuan_FaKuan): a fine of fakuanmoney on staff yuangongid (table Fakuan, unpaid), which 罚款应收款 then lists.
insert into Fakuan (comid, userid, money, paid, bak, createdate)
    select :comid, :yuangongid, :fakuanmoney + 0, 0, :bak, now() where :fakuanmoney + 0 > 0
