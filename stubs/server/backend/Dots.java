// The legacy work hub's red points, counted from the stand-in's rows by the states the lists behind them show:
// Get_CountAll (Activity_User_Work → Entity_RedPoint), 会计's Find_KuaijiYouxianCount (Fragment_KuaiJi) and 出纳's
// Find_ChunaCount (Fragment_Cashier). An area's dot is the sum of its tabs' dots. Keys whose rows the stand-in keeps no
// table for stay 0 (stubs/server/README.md names them); 销售内勤's hub dot is its 待审核 list's.
package backend;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

class Dots {
    private final Backend b;

    Dots(Backend b) {
        this.b = b;
    }

    /** Every key Activity_User_Work reads, as numbers. */
    Map<String, Object> countAll(Map<String, String> p) throws SQLException {
        String com = nz(p.get("comid"));
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : ("xiaoshouneiqin kucunpandian waiqinshenhe kehushenhe fahuoyuan cangguan shengchankaidan caigou chejianzhuren chanpin"
                + " kuaiji cn kucunyujing bom xsnq_dsh xsnq_xsth xsnq_qh xsnq_xsth_khxsth xsnq_xsth_ydxsth fhy_dlk fhy_dtk fhy_dfh fhy_wlth"
                + " fhy_wlth_ydwlth fhy_wlth_xswlthdth fhy_wlth_xswlthdjk cg_cpck cg_wlck cg_cprk cg_wlrk sckd_scjhd sckd_qhcp sckd_yjcp cg_cgd"
                + " cg_cpqh cg_wlqh cg_cpyj cg_wlyj wqgl_dsh khgl_dsh cjzr_scjh cjzr_dywl cjzr_dlwl cjzr_cjhs kcpd_dsh cpgl_dsh kj_yx kcyj_cp"
                + " kcyj_bcp kcyj_yl kcyj_fl kcyj_bc bom_dsz bom_dsh kj_bx kj_qtsh_ygjk kj_qtsh_xjkzc kj_qtsh_cgfw kj_qtsh cn_dfk cn_dsk kj_bx_dsh"
                + " kj_xjyhz kj_yfk_cgyfk cg_cpck_xbh cg_cpck_qh cg_cpck_ywcbh cg_wlck_dckwl cg_cprk_drk cg_cprk_cptk cg_cprk_cpth cg_wlrk_drk"
                + " cg_cprk_thdrk cg_cpck_cjhs cg_wlrk_tkdrk cjzr_scjh_dll cjzr_scjh_dsc cjzr_scjh_scz cjzr_cjhs_dlbhgp cjzr_cjhs_dcj id sname").split(" ")) {
            d.put(k, 0L);
        }
        // the orders (Db_XsOrder) by state: 销售内勤's 待审核 (9, its hub dot), 缺货 (2) and sales returns to book (Fragment_khxstk_list: 20
        // a customer's, 11 an original order's); 发货管理's to take from stock (1) and to ship (3, 发货中); 仓管's to stock up (0, 2), short (2)
        // and returns awaiting stock-in (20, 退库)
        String[][] orders = {{"xsnq_dsh", "9"}, {"xsnq_qh", "2"}, {"xsnq_xsth_khxsth", "20"}, {"xsnq_xsth_ydxsth", "11"}, {"fhy_dlk", "1"},
                {"fhy_dfh", "3"}, {"cg_cpck_xbh", "0,2"}, {"cg_cpck_qh", "2"}, {"cg_cprk_cptk", "20"}};
        for (String[] o : orders) {
            put(d, o[0], "select count(*) from Db_XsOrder where comid = ? and instr(',' || ? || ',', ',' || stateint || ',') > 0", com, o[1]);
        }
        sum(d, "xsnq_xsth", "xsnq_xsth_khxsth", "xsnq_xsth_ydxsth");
        sum(d, "xiaoshouneiqin", "xsnq_dsh");
        sum(d, "fahuoyuan", "fhy_dlk", "fhy_dfh");
        // 仓管: stock-in orders awaiting stock-in (FindCgdByCk: goods ftype 0, 3, materials the others); goods and materials short as
        // the 缺货 list (Findquehuoproduct) and Find_CangGuanCount count them: the shortage count_qh above the free stock and what awaits stock-in
        sum(d, "cg_cpck", "cg_cpck_xbh"); // its 缺货 orders (2) among them, as Find_CangGuanCount's cpck
        put(d, "cg_cprk_drk", "select count(*) from Db_Cgd where comid = ? and state = '0' and ftype in ('0', '3')", com);
        put(d, "cg_wlrk_drk", "select count(*) from Db_Cgd where comid = ? and state = '0' and ftype not in ('0', '3')", com);
        sum(d, "cg_cprk", "cg_cprk_drk", "cg_cprk_cptk");
        sum(d, "cg_wlrk", "cg_wlrk_drk");
        String shortOf = "select count(*) from StoreAlert a join Db_Product p on p.id = a.id where a.comid = ? and a.disable = '0' and a.ftype"
                + " %s and cast(ifnull(nullif(p.count_qh, ''), '0') as real) - a.realcount - cast(ifnull(nullif(p.count_djrk, ''), '0') as real) > 0";
        put(d, "cg_cpqh", String.format(shortOf, "= '0'"), com);
        put(d, "cg_wlqh", String.format(shortOf, "<> '0'"), com);
        sum(d, "cangguan", "cg_cprk", "cg_wlrk", "cg_cpck", "cg_wlck", "cg_cpqh", "cg_wlqh");
        // 采购 (as Find_CaiGouCount): purchase orders awaiting stock-in, goods / materials short and below their warning level
        put(d, "cg_cgd", "select count(*) from Db_Cgd where comid = ? and state = '0' and ftype <> '3'", com);
        String below = " and mincount <> '未设置' and realcount < cast(mincount as real)";
        put(d, "cg_cpyj", "select count(*) from StoreAlert where comid = ? and disable = '0' and ftype = '0'" + below, com);
        put(d, "cg_wlyj", "select count(*) from StoreAlert where comid = ? and disable = '0' and ftype in ('1', '2', '3', '4')" + below, com);
        sum(d, "caigou", "cg_cgd", "cg_cpqh", "cg_wlqh", "cg_cpyj", "cg_wlyj");
        // 生产开单: its plans awaiting stock-in, goods short and below their warning level
        put(d, "sckd_scjhd", "select count(*) from Db_Cgd where comid = ? and state = '0' and ftype = '3'", com);
        sum(d, "sckd_qhcp", "cg_cpqh");
        sum(d, "sckd_yjcp", "cg_cpyj");
        sum(d, "shengchankaidan", "sckd_scjhd", "sckd_qhcp", "sckd_yjcp");
        // 库存预警 (as Find_YujingCount): products in use with no warning levels set, by kind
        String[][] kinds = {{"kcyj_cp", "0"}, {"kcyj_bcp", "4"}, {"kcyj_yl", "1"}, {"kcyj_fl", "2"}, {"kcyj_bc", "3"}};
        for (String[] k : kinds) {
            put(d, k[0], "select count(*) from StoreAlert where comid = ? and disable = '0' and isshezhi = '0' and ftype = ?", com, k[1]);
        }
        sum(d, "kucunyujing", "kcyj_cp", "kcyj_bcp", "kcyj_yl", "kcyj_fl", "kcyj_bc");
        // 客户管理, 外勤管理, 库存盘点, 产品管理: what awaits approval
        put(d, "khgl_dsh", "select count(*) from Db_KeHu where comid = ? and state = '0'", com);
        sum(d, "kehushenhe", "khgl_dsh");
        put(d, "wqgl_dsh", "select count(*) from Sign_Outside where comid = ? and state = '0'", com);
        sum(d, "waiqinshenhe", "wqgl_dsh");
        put(d, "kcpd_dsh", "select count(*) from Db_ShenHeOrder where comid = ? and moneytype = '12' and ifnull(state_shenhe, '') not in ('100', '101', '103')", com);
        sum(d, "kucunpandian", "kcpd_dsh");
        put(d, "cpgl_dsh", "select count(*) from Product_Bak where comid = ? and state = '0'", com);
        sum(d, "chanpin", "cpgl_dsh");
        // BOM管理: goods whose BOM awaits approval (FindBomDaichuli state 1)
        put(d, "bom_dsh", "select count(*) from Db_Product where comid = ? and ftype = '0' and ifnull(bomstate, '0') = '1'", com);
        sum(d, "bom", "bom_dsh", "bom_dsz");
        // 车间主任: plans by production state (0 待领料, 1 待生产, 2 生产中), leftovers, materials to collect, goods taken back (0 待领取, 1 待交库)
        String[][] plans = {{"cjzr_scjh_dll", "0"}, {"cjzr_scjh_dsc", "1"}, {"cjzr_scjh_scz", "2"}};
        for (String[] s : plans) put(d, s[0], "select count(*) from Db_Cgd where comid = ? and ftype = '3' and scstate = ?", com, s[1]);
        sum(d, "cjzr_scjh", "cjzr_scjh_dll", "cjzr_scjh_dsc", "cjzr_scjh_scz");
        put(d, "cjzr_dywl", "select count(*) from Cjzr_Yuliao where comid = ? and cast(count as real) > 0", com);
        put(d, "cjzr_dlwl", "select count(*) from Cjzr_Dailing where comid = ? and state = '0'", com);
        put(d, "cjzr_cjhs_dlbhgp", "select count(*) from Cjzr_Huishou where comid = ? and state = '0'", com);
        put(d, "cjzr_cjhs_dcj", "select count(*) from Cjzr_Huishou where comid = ? and state = '1'", com);
        sum(d, "cjzr_cjhs", "cjzr_cjhs_dlbhgp", "cjzr_cjhs_dcj");
        sum(d, "chejianzhuren", "cjzr_scjh", "cjzr_dywl", "cjzr_dlwl", "cjzr_cjhs");
        d.putAll(kuaiji(com));
        d.putAll(chuna(com));
        return d;
    }

    /** 客户管理's (Find_CustomerDshCount) and 库存盘点's (Find_KucunPandianCount) own dot: dsh, as Get_CountAll's. */
    Map<String, Object> dsh(String act, Map<String, String> p) throws SQLException {
        return Map.of("dsh", "" + countAll(p).get(act.equals("Find_CustomerDshCount") ? "khgl_dsh" : "kcpd_dsh"));
    }

    /**
     * 会计's dots: the claims (报销), loans (员工借款, ftype -1) and petty-cash spending (小金库支出, -2) awaiting the accountant (10),
     * the suppliers owed (采购, FindCaigouYingfukuan), the account adjustments awaiting the accountant (-1, 现金银行账); service
     * orders (采购服务) are none; 线上审核 (youxian) adds up its tabs, 应付款 (kj_bx) its 报销 and 采购.
     */
    Map<String, Object> kuaiji(String com) throws SQLException {
        Map<String, Object> d = new LinkedHashMap<>();
        put(d, "kj_bx_dsh", "select count(*) from Expense where comid = ? and state = '10' and ftype not in ('-1', '-2')", com);
        put(d, "kj_qtsh_ygjk", "select count(*) from Expense where comid = ? and state = '10' and ftype = '-1'", com);
        put(d, "kj_qtsh_xjkzc", "select count(*) from Expense where comid = ? and state = '10' and ftype = '-2'", com);
        d.put("kj_qtsh_cgfw", 0L);
        put(d, "kj_yfk_cgyfk", "select count(*) from Db_Gys where comid = ? and ifnull(ishide, '0') <> '1' and (money_paying + 0 <> 0 or money_payable + 0 <> 0)", com);
        put(d, "kj_xjyhz", "select count(*) from BankAdjust where comid = ? and state = '-1'", com);
        sum(d, "kj_qtsh", "kj_qtsh_ygjk", "kj_qtsh_xjkzc", "kj_qtsh_cgfw");
        sum(d, "youxian", "kj_qtsh");
        sum(d, "kj_yx", "kj_qtsh");
        sum(d, "kj_bx", "kj_bx_dsh", "kj_yfk_cgyfk");
        sum(d, "kuaiji", "kj_qtsh", "kj_bx", "kj_xjyhz");
        return d;
    }

    /**
     * 出纳's dots: 待收款 (cn_dsk) the orders whose money is to be received before shipping (913: 13 with money paid in), 待付款 (cn_dfk)
     * the rows of 付款 (Find_cnyfk) with money to pay; cn adds them up.
     */
    Map<String, Object> chuna(String com) throws SQLException {
        Map<String, Object> d = new LinkedHashMap<>();
        put(d, "cn_dsk", "select count(*) from Db_XsOrder where comid = ? and stateint = '13' and cast(ifnull(nullif(ydk, ''), '0') as real) > 0", com);
        put(d, "cn_dfk", "select ((select ifnull(sum(money_paying), 0) from Db_Gys where comid = ?1 and ifnull(ishide, '0') <> '1') <> 0)"
                + " + ((select total(money - paid) from StaffDue where comid = ?1 and kind = '2') <> 0)"
                + " + ((select total(money - paid) from StaffDue where comid = ?1 and kind = '1') <> 0)"
                + " + ((select total(money - paid) from StaffDue where comid = ?1 and kind = '4') <> 0)"
                + " + ((select total(money) from Fmoney where comid = ?1 and state = '2') <> 0)", com);
        sum(d, "cn", "cn_dsk", "cn_dfk");
        return d;
    }

    private void put(Map<String, Object> d, String key, String sql, Object... args) throws SQLException {
        d.put(key, ((Number) b.query(sql, args).get(0).values().iterator().next()).longValue());
    }

    private static void sum(Map<String, Object> d, String key, String... parts) {
        long n = 0;
        for (String k : parts) n += ((Number) d.getOrDefault(k, 0L)).longValue();
        d.put(key, n);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
