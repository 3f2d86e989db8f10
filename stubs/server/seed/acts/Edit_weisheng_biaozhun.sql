-- 卫生考核: standard id renamed or given other points
update Health_BiaoZhun set bzname = :bzname, score = :score where bzid = cast(:id as integer)
