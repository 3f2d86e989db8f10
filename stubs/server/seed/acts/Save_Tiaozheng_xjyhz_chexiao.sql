-- 调账审核's 撤回 (Fragment_XianJinYinHang_ShenHe): the balance change id, still awaiting approval, is taken back.
delete from BankAdjust where id = :id and comid = :comid and state in ('-1', '0')
