-- 通话记录: the calls of salesman fromid from bedgindate to enddate, a name or number like kw, newest first, page maxid
-- of fcount; talktime in 分/秒. type is not applied.
select json_group_array(json_object('begintime', c.begintime, 'fromname', c.fromname, 'fromphone', c.fromphone,
    'toname', c.toname, 'tophone', c.tophone, 'talktime', (c.talktime / 60) || '分' || (c.talktime % 60) || '秒')) as data
from (select * from Call_Log where comid = :comid and ywyid = :fromid and substr(begintime, 1, 10) between :bedgindate and :enddate
        and fromname || fromphone || toname || tophone like '%' || :kw || '%'
    order by begintime desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) c
