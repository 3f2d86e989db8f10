-- 以后打印 (state 1) of a waybill's voucher (出纳's 代收 lists, 发货员's waybills): waybill sendinfoid set aside, isprinted 2.
update Db_WuLiuOrder set isprinted = '2', updatetime = cast(strftime('%s', 'now') as integer) * 1000
    where id = cast(:sendinfoid as integer) and comid = :comid and :state = '1'
