-- 公司优惠赠送规则's form: the rule (stype, man, song) of category, series or attribute leiid; none set: no fields.
select json_object('stype', max(stype), 'man', max(man), 'song', max(song)) as data
from ZengSong_Guize where comid = :comid and leitype = :leitype and leiid = :leiid
