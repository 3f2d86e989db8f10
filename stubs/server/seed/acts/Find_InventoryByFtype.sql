-- 盈亏记录: the products of kind ftype with approved stock counts (Db_ShenHeOrder moneytype 12, state_shenhe 100), the gain
-- or loss (money, in unit1) summed this month, quarter, year and in all; name containing keyword, 15 (fcount) a page (maxid)
select json(ifnull(json_group_array(json_object('id', cast(id as text), 'productid', cast(id as text), 'name', name, 'unit1', unit1,
  'unit3', unit3, 'unit4', unit4, 'productcount', count, 'yue', rtrim(rtrim(printf('%.6f', yue), '0'), '.'), 'jidu', rtrim(rtrim(printf('%.6f', jidu), '0'), '.'), 'nian', rtrim(rtrim(printf('%.6f', nian), '0'), '.'), 'zong', rtrim(rtrim(printf('%.6f', zong), '0'), '.'))), '[]')) as data
from (select p.id, p.name, p.unit1, p.unit3, p.unit4, p.count,
    total(case when strftime('%Y-%m', s.createdate) = strftime('%Y-%m', 'now', 'localtime') then s.money end) as yue,
    total(case when strftime('%Y', s.createdate) = strftime('%Y', 'now', 'localtime') and (cast(strftime('%m', s.createdate) as integer) + 2) / 3
      = (cast(strftime('%m', 'now', 'localtime') as integer) + 2) / 3 then s.money end) as jidu,
    total(case when strftime('%Y', s.createdate) = strftime('%Y', 'now', 'localtime') then s.money end) as nian,
    total(s.money) as zong
  from Db_Product p join Db_ShenHeOrder s on s.comid = p.comid and s.directionid = cast(p.id as text) and s.moneytype = '12' and s.state_shenhe = '100'
  where p.comid = :companyid and p.ftype = :ftype and p.name like '%' || :keyword || '%'
  group by p.id order by p.id limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer))
