-- A claim's voucher printed (printtype 0 Wi-Fi, 1 Bluetooth): it leaves 未打印 (or 不打印) for 已打印.
UPDATE Expense SET isprinted = '1' WHERE comid = :comid AND id = cast(:expenseid AS integer) AND zhuangdingcount IS NOT NULL
