-- 业务员沟通频率: per salesman (ywyid: only he), his calls from bedgindate to enddate, name like kw; talkcount the answered
-- ones, goutongcount(2,3,5) those over 1 (2, 3, 5) minutes, fromcount/tocount the made/received ones, times in 分/秒.
-- Page maxid of fcount. goutongtype 2 (全部) adds the salesmen (isywy 1) without calls, at 0; "" (已沟通) those with calls only.
-- type is not applied.
select json_group_array(json_object('fromid', c.ywyid, 'fromname', c.name, 'talkcount', '' || c.talk,
    'goutongcount', '' || c.g1, 'goutongcount2', '' || c.g2, 'goutongcount3', '' || c.g3, 'goutongcount5', '' || c.g5,
    'fromcount', '' || c.outs, 'tocount', '' || c.ins, 'alltalktime', (c.t / 60) || '分' || (c.t % 60) || '秒',
    'allfromtalktime', (c.tout / 60) || '分' || (c.tout % 60) || '秒', 'alltotalktime', (c.tin / 60) || '分' || (c.tin % 60) || '秒')) as data
from (select * from (select ywyid, max(case calltype when '1' then fromname else toname end) as name, sum(talktime > 0) as talk,
        sum(talktime > 60) as g1, sum(talktime > 120) as g2, sum(talktime > 180) as g3, sum(talktime > 300) as g5,
        sum(calltype = '1') as outs, sum(calltype = '2') as ins, sum(talktime) as t,
        sum(case calltype when '1' then talktime else 0 end) as tout, sum(case calltype when '2' then talktime else 0 end) as tin
    from Call_Log where comid = :comid and (:ywyid = '' or ywyid = :ywyid)
        and substr(begintime, 1, 10) between :bedgindate and :enddate
    group by ywyid
    union all select '' || userid, username, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 from Db_User
    where :goutongtype = '2' and comid = :comid and isywy = '1' and ifnull(ishide, '0') <> '1' and (:ywyid = '' or '' || userid = :ywyid)
        and '' || userid not in (select ywyid from Call_Log where comid = :comid and substr(begintime, 1, 10) between :bedgindate and :enddate)
    ) where name like '%' || :kw || '%' order by t desc
    limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) c
