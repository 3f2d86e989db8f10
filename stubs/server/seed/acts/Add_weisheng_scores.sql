-- a deduction of scores points from group zid's area qyid for standard bzid (photos: only logged); no fine per point is kept
insert into Health_Score (comid, userid, zid, qyid, bzid, scores, memo, address, lat, lng, isniming, money, createdate)
    values (:comid, :userid, :zid, :qyid, :bzid, :scores, :memo, :address, :lat, :lng, :isniming, '0', datetime('now', 'localtime'))
