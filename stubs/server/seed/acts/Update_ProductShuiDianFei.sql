-- 水电费: product :productid's utility fee a pack becomes :shuidianfei; without a product (BOM管理's 水电费 tab), every good of
-- spec :unit (unit3 x count unit1 / unit4, as Find_ProductUnit3 groups them) gets it.
update Db_Product set shuidianfei = :shuidianfei, updatetime = '' || (cast(strftime('%s', 'now') as integer) * 1000)
    where comid = :comid and ('' || id = :productid or :productid = '' and ftype = '0'
    and ifnull(unit3, '') || 'x' || count || unit1 || '/' || ifnull(unit4, '') = :unit)
