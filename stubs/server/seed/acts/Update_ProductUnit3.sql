-- BOM管理's 规格编号 renamed: the company's goods of spec number :unit3 take :newunit3.
update Db_Product set unit3 = :newunit3, updatetime = strftime('%s', 'now') || '000' where comid = :comid and ifnull(unit3, '') = :unit3 and :newunit3 <> ''
