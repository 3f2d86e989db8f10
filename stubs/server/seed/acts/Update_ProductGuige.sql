-- BOM管理's 规格 edit: the company's goods of spec :guige (unit3 x count unit1 / unit4) take the new :unit3, :count, :unit1, :unit4.
update Db_Product set unit3 = :unit3, count = :count, unit1 = :unit1, unit4 = :unit4, updatetime = strftime('%s', 'now') || '000'
    where comid = :comid and ftype = '0' and ifnull(unit3, '') || 'x' || ifnull(count, '') || ifnull(unit1, '') || '/' || ifnull(unit4, '') = :guige
