-- area qyid's standards, each with its points and how many times it was deducted today
select json_group_array(json_object('bzid', '' || b.bzid, 'bzname', b.bzname, 'score', b.score, 'qyid', b.qyid,
    'qyname', ifnull(q.qyname, ''), 'yikoufen', '' || (select count(*) from Health_Score s where s.bzid = '' || b.bzid
        and date(s.createdate) = date('now', 'localtime')))) as data
from Health_BiaoZhun b left join Health_Quyu q on '' || q.qyid = b.qyid where b.qyid = :qyid order by b.bzid
