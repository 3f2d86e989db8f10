-- group zid's areas, each with what was deducted there today
select json_group_array(json_object('qyid', '' || q.qyid, 'qyname', q.qyname, 'zid', q.zid,
    'scores', case when t.n > 0 then '今日已扣' || printf('%g', t.n) || '分' else '今日未扣分' end)) as data
from Health_Quyu q left join (select qyid, total(cast(scores as real)) as n from Health_Score
    where date(createdate) = date('now', 'localtime') group by qyid) t on t.qyid = '' || q.qyid
where q.zid = :zid order by q.qyid
