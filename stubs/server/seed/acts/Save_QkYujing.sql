-- 欠款预警 kept: the rule isable (0 none, 1-3) of the salesmen of ywytype, with its multiple (beishu) and amount (jine).
insert or replace into QkYujing (comid, ywytype, isable, beishu, jine) values (:comid, :ywytype, :isable, :beishu, :jine)
