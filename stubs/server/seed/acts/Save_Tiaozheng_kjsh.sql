-- 现金银行账审核 by the accountant (Fragment_XianJinYinHang_ShenHe): balance change id passed on to the leader (state 0), taken back
-- to the accountant (-1) or turned down (-2, the reason bak noted after its memo); Get_Tiaozheng_xjyhz lists it in its new state.
update BankAdjust set state = :state, memo = case when :state = '-2' and :bak <> '' then ifnull(memo, '') || ' 驳回:' || :bak else memo end
    where id = :id and comid = :comid and state in ('-1', '0') and :state in ('0', '-1', '-2')
