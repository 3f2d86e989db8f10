-- 公司优惠赠送规则: buy man, get song free (stype 1-4) for category, series or attribute leiid.
insert or replace into ZengSong_Guize (comid, leitype, leiid, stype, man, song, lmonth) values (:comid, :leitype, :leiid, :stype, :man, :song, '')
