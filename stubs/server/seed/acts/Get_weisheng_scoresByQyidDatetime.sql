-- 卫生考核 a day's area: area qyid's standards, each with how many times it was deducted on day time (yyyy-MM-dd)
select json_group_array(json_object('bzid', '' || b.bzid, 'bzname', b.bzname, 'score', b.score, 'qyid', b.qyid,
    'yikoufen', '' || (select count(*) from Health_Score s where s.bzid = '' || b.bzid and date(s.createdate) = :time))) as data
from Health_BiaoZhun b where b.qyid = :qyid order by b.bzid
