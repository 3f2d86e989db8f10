-- 仓管's 退库 tab: the company's sales returns (Db_XsOrder) awaiting stock-in (state 0: stateint 20 销售退货待入库, else that
-- stateint), customer or number containing kw, 10 (fcount) a page (maxid), newest first; the goods of detail_array with
-- their product's units, each line's batch (startdate; none: "") and count to put back (none: the product's ordercount, else 0).
select json(ifnull(json_group_array(json_object('id', cast(o.id as text), 'num', o.num, 'createdate', o.createdate,
  'state', case o.stateint when '20' then '销售退货待入库' when '21' then '销售物流退货已入库' else '' end,
  'detail', json((select json_group_array(json_object('productid', ifnull(json_extract(d.value, '$.productid'), ''),
    'name', coalesce(json_extract(d.value, '$.productname'), json_extract(d.value, '$.name'), ''),
    'unit1', ifnull(p.unit1, ''), 'unit3', ifnull(p.unit3, ''), 'unit4', ifnull(p.unit4, ''), 'productcount', ifnull(p.count, ''),
    'detail', json((select json_group_array(json_object('productid', ifnull(json_extract(d.value, '$.productid'), ''),
      'startdate', ifnull(json_extract(l.value, '$.startdate'), ''),
      'count', coalesce(json_extract(l.value, '$.count'), json_extract(d.value, '$.ordercount'), '0'),
      'xcount', coalesce(json_extract(l.value, '$.countstr'), json_extract(l.value, '$.count'), ''), 'dcount', '',
      'unit1', ifnull(p.unit1, ''), 'libraryid', '', 'library', '', 'libraryname', ''))
      from json_each(d.value, '$.detail') l))))
    from json_each(case when json_valid(o.detail_array) then o.detail_array else '[]' end) d
    left join Db_Product p on '' || p.id = '' || json_extract(d.value, '$.productid'))))), '[]')) as data
from (select * from Db_XsOrder where comid = :comid and stateint = case :state when '0' then '20' else :state end
  and (ifnull(name, '') like '%' || :kw || '%' or num like '%' || :kw || '%')
  order by id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) o
