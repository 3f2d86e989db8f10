-- 出库单 of a product (Activity_Product_ChuRuKu_ByNumAll), or the 出库单 numbered num (FindOrderChukudan, Activity_Product_ChuRuKu_ByNum):
-- the company's orders (Db_XsOrder) holding productid (when given) whose goods left the warehouse (storecheckdate set), of number num
-- (when given), customer or number containing kw, fcount a page (maxid), last out first; each with its goods
-- (detail_array: lines and batches, with the product's units) and the state its list shows (26 作废待入库: its 入库 button).
select json(ifnull(json_group_array(json_object('id', cast(o.id as text), 'num', o.num, 'createdate', o.createdate, 'ftype', ifnull(o.ftype, ''),
  'createusername', ifnull(o.createname, ''), 'stateint', o.stateint, 'headimg', ifnull(o.headimg, ''), 'payprice', ifnull(o.payprice, '0'),
  'hasreadstr', '', 'ifhasread', '1', 'bak', ifnull(o.bak, ''), 'sendtype1', ifnull(o.sendtype1, ''), 'storecheckdate', o.storecheckdate,
  'sendtype', '', 'hasread', '', 'nohasread', '', 'replycount', '0', 'replylist', json('[]'), 'storecheckusername', '', 'takecheckusername', '',
  'takecheckdate', '', 'tousername', '',
  'state', case o.stateint when '26' then '作废待入库' when '19' then '退库已入库' else '已出库' end,
  'detail', json((select json_group_array(json_object('productid', ifnull(json_extract(d.value, '$.productid'), ''),
    'productname', coalesce(json_extract(d.value, '$.productname'), json_extract(d.value, '$.name'), ''), 'guige', ifnull(p.unit3, ''),
    'name', coalesce(json_extract(d.value, '$.productname'), json_extract(d.value, '$.name'), ''),
    'unit1', ifnull(p.unit1, ''), 'unit4', ifnull(p.unit4, ''), 'productcount', ifnull(p.count, ''),
    'detail', json((select json_group_array(json_object('startdate', ifnull(json_extract(l.value, '$.startdate'), ''),
      'count', ifnull(json_extract(l.value, '$.count'), '0'), 'xcount', coalesce(json_extract(l.value, '$.countstr'), json_extract(l.value, '$.count'), ''),
      'libraryname', '', 'kuname', ''))
      from json_each(d.value, '$.detail') l))))
    from json_each(case when json_valid(o.detail_array) then o.detail_array else '[]' end) d
    left join Db_Product p on '' || p.id = '' || json_extract(d.value, '$.productid'))))), '[]')) as data
from (select * from Db_XsOrder where comid = :comid and ifnull(storecheckdate, '') <> ''
  and (:productid = '' or instr(',' || ifnull(productids, '') || ',', ',' || :productid || ',') > 0) and (:num = '' or num = :num)
  and (ifnull(name, '') like '%' || :kw || '%' or num like '%' || :kw || '%')
  order by storecheckdate desc, id desc limit cast(:fcount as integer) offset (cast(:maxid as integer) - 1) * cast(:fcount as integer)) o
