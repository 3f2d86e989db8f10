-- Sales returns brought back by carrier (Db_XsOrder): state 16 those awaiting hand-in to stock (stateint 17 退货待交库), 1000 all,
-- else that stateint; of orderid when given, customer or number containing kw; 15 (fcount) a page (maxid); the waybill the
-- goods came back under (Db_WuLiuOrder of the order) and the goods (detail_array).
select json(ifnull(json_group_array(json_object('orderid', cast(id as text), 'num', num, 'customerid', customerid, 'headimg', headimg,
  'tuihuouser', userid_tkrname, 'ctakecheckname', ctakecheckusername, 'ctakecheckdate', ctakecheckdate, 'fahuorenphone', takephone,
  'logisticsName', zdlogisticsname, 'expressnum', expressnum, 'address', address, 'checkjian', checkjian, 'agencyprice', agencyprice,
  'tifuyunfei', money_tifu, 'state', statename, 'detail', json(ifnull(nullif(detail_array, ''), '[]')), 'replylist', json('[]'))), '[]')) as data
from (select o.*, (select w.expressnum from Db_WuLiuOrder w where w.comid = o.comid and w.orderid = cast(o.id as text) order by w.id desc limit 1) as expressnum,
    case o.stateint when '17' then '退货待交库' when '20' then '销售退货待入库' when '11' then '销售退货待提货' when '21' then '销售物流退货已入库'
      when '24' then '销售物流退货已入账' else '' end as statename
  from Db_XsOrder o where o.comid = :comid and (:state = '1000' or o.stateint = case :state when '16' then '17' else :state end)
  and (:orderid = '' or cast(o.id as text) = :orderid) and (o.name like '%' || :kw || '%' or o.num like '%' || :kw || '%')
  order by o.id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer));
