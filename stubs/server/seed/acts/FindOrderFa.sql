-- 发货员's order list by :state (Fragment_SendProduct_ydwltk, Activity_Product_SendforUpdata): 401 (原单返货) the orders the
-- shipper takes from stock (1 已完成备货) and those shipped (4 已发货), else that stateint; number, customer or receiver
-- containing :kw; newest first, page :maxid of :fcount; the state as the legacy lists name it, the goods (detail_array),
-- the comments (reply_array), whether :userid has read it (hasread) and the carrier's station (address).
select json(ifnull(json_group_array(json_object('id', cast(id as text), 'num', num, 'name', name, 'yname', yname,
  'customerid', customerid, 'takeuser', takeuser, 'takephone', takephone, 'ftype', ftype, 'bak', bak, 'agencyprice', agencyprice,
  'checkjian', checkjian, 'logisticsname', zdlogisticsname, 'logisticsStr', zdlogisticsname, 'wuliu', address,
  'state', case stateint when '1' then '已完成备货' when '4' then '已发货' else '' end, 'isshijilinghuo', '0',
  'hasread', hasread, 'ifhasread', case when ',' || ifnull(hasread, '') || ',' like '%,' || :userid || ',%' then '1' else '0' end,
  'replycount', cast(json_array_length(ifnull(nullif(reply_array, ''), '[]')) as text),
  'detail', json(ifnull(nullif(detail_array, ''), '[]')), 'replylist', json(ifnull(nullif(reply_array, ''), '[]')))), '[]')) as data
from (select * from Db_XsOrder where comid = :comid
  and (stateint = :state or (:state = '401' and stateint in ('1', '4')))
  and (num like '%' || ifnull(:kw, '') || '%' or name like '%' || ifnull(:kw, '') || '%' or takeuser like '%' || ifnull(:kw, '') || '%')
  order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer));
