-- 卫生考核: a new standard of area qyid, a breach costing score points
insert into Health_BiaoZhun (qyid, bzname, score) values (:qyid, :bzname, :score)
