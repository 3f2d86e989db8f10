-- A waybill's voucher printed (打印凭证, printtype): it leaves 未打印凭证.
UPDATE Db_WuLiuOrder SET isprinted = '1', date_printed = datetime('now', 'localtime'), updatetime = cast(strftime('%s', 'now') AS text) || '000'
    WHERE comid = :comid AND id = :sendinfoid;
