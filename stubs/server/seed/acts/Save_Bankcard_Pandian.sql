-- 余额盘点 saved: account bankcardid's balance as counted (leavemoney), its note and photo (table Bank_Pandian).
insert into Bank_Pandian (comid, bankcardid, leavemoney, bak, file, createdate) values (:comid, :bankcardid, :leavemoney, :bak, :file, now())
