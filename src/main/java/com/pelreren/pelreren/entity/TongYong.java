package com.pelreren.pelreren.entity;

/**
 * Fixed lists shared by the Gen B screens.
 */
public class TongYong {
    /** Developer accounts' mobiles: no device lock, all work areas, the extra service tools. */
    public static final String[] kfzArray = {"10000000001", "10000000002", "10000000003", "10000000004", "10000000005"};

    /** Server table ids kept in sync locally, one Db_BenDi row each. */
    public static final int[] tableArray = {2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 25, 29, 30,
            31, 32, 34, 35, 36};

    /**
     * Post (function) ids stored in Db_User.postid_ty, and the work-area names ActivityWork opens
     * for them; 0 is "all". Ids 0-19 are those of R.array.zhinengid/zhinengname, with the Gen B
     * area names; 20-24 are Gen B's own areas (the arrays name them too).
     */
    public static final int[] qxid = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 19, 20, 21, 22, 23, 24};
    public static final String[] qxname = {"全部", "销售内勤", "会计", "出纳", "仓管", "发货管理", "成品往来", "一车间", "销售总监",
            "客户管理", "外勤管理", "产品管理", "库存预警", "库存盘点", "BOM管理", "成本管理", "费用管理", "员工往来", "客户往来", "物料往来",
            "二车间", "物流往来"};

    /** Shelf-life choices: days, and their labels ("" = custom). */
    public static final String[] bzqCount = {"90", "120", "150", "182", "270", "365", "547", "730", ""};
    public static final String[] bzqStr = {"90天", "120天", "150天", "6个月", "9个月", "12个月", "18个月", "两年", "自定义天数"};

    /** Courier tracking state names, indexed by the tracking service's state number. */
    public static final String[] ArrayKdState = {"在途", "揽收", "疑难", "签收", "退签", "派件", "退回", "转投", "清关", "清关",
            "待清关", "清关中", "已清关", "清关异常", "拒签"};

    /** The "+" menus of the work areas. */
    public static final String[] ArrayXsnq = {"销售开单", "产品中心编辑", "产品管理"};
    public static final String[] ArrayCn = {"小金库"};
    public static final String[] Arraykj = {"小金库"};
    public static final String[] ArrayCg = {"查看库存", "供应商入库"};
    public static final String[] ArrayFhgl = {"手动录单"};
    public static final String[] ArrayYcj = {"生产开单"};
}
