-- a deduction of scores points from group zid's area qyid for standard bzid (photos: only logged), fined at the company's
-- fine per point (Health_Fine, 设置罚款; none set: 0)
insert into Health_Score (comid, userid, zid, qyid, bzid, scores, memo, address, lat, lng, isniming, money, createdate)
    values (:comid, :userid, :zid, :qyid, :bzid, :scores, :memo, :address, :lat, :lng, :isniming,
    (:scores + 0) * ifnull((select money + 0 from Health_Fine where comid = :comid), 0), datetime('now', 'localtime'))
