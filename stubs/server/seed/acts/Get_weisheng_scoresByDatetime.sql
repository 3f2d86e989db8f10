-- 卫生考核 历史得分 of a day: group zid's areas with what was deducted in each on day time (yyyy-MM-dd)
select json_group_array(json_object('qyid', '' || q.qyid, 'qyname', q.qyname, 'zid', q.zid, 'scores', printf('%g',
    (select total(cast(s.scores as real)) from Health_Score s where s.qyid = '' || q.qyid and date(s.createdate) = :time)))) as data
from Health_Quyu q where q.zid = :zid order by q.qyid
