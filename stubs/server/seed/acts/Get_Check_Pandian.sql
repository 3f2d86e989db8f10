-- 库存盘点's counts (Db_ShenHeOrder moneytype 12, filed by Save_Check / inventoryCheck): state 1 the approved ones (100), 0 the
-- others still awaiting it (not refused, 101, nor replaced, 103); newest first, 15 (fcount) a page (maxid). Only the difference is kept (money = counted less booked), so the booked
-- stock zkucun is given as 0 and the counted skucun as the difference: zkucun - skucun is the loss the list shows.
select json(ifnull(json_group_array(json_object('id', cast(s.id as text), 'productid', s.directionid, 'productname', s.directionname,
  'unit1', p.unit1, 'unit3', p.unit3, 'unit4', p.unit4, 'productcount', p.count,
  'libraryname', case when json_valid(s.otherjson) then json_extract(s.otherjson, '$.libraryname') else '' end,
  'startdate', case when json_valid(s.otherjson) then json_extract(s.otherjson, '$.startdate') else '' end,
  'createdate', s.createdate, 'username', ifnull((select username from Db_User where userid = s.createid), ''),
  'zkucun', '0', 'skucun', s.money, 'checkusername', '', 'checkstate', case s.state_shenhe when '100' then '已审核' else '待审核' end,
  'bak', s.bak)), '[]')) as data
from (select * from Db_ShenHeOrder where comid = :comid and moneytype = '12' and (state_shenhe = '100') = (:state = '1') and ifnull(state_shenhe, '') not in ('101', '103')
  order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) s
left join Db_Product p on p.id = s.directionid
