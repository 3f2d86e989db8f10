/*
 * Holds badge counters as public static int fields shared across the whole process, which any code
 * can read or assign directly without an instance. Each starts at 0 when the class loads and keeps
 * the last value written until something assigns it again.
 */
package com.pelreren.pelreren.entity;

/**
 * The extra indentation on some fields is whitespace only; Java treats every field here as a
 * sibling. Nothing adds child counts such as xsnq_dsh into a parent such as xiaoshouneiqin, so any
 * total has to be assigned by whoever writes the children.
 */
public class Entity_RedPoint {
    /**
     * These fields are not final and have no initializer. Reading a counter before it has been
     * written gives 0, which cannot be told apart from a real count of zero.
     */
    public static int kehushenhe;
    public static int khgl_dsh;


    public static int shengchankaidan;
    public static int sckd_scjhd;
    public static int sckd_qhcp;
    public static int sckd_yjcp;

    public static int xiaoshouneiqin;
    public static int xsnq_dsh;
        public static int xsnq_qh;
        public static int xsnq_xsth;
            public static int xsnq_xsth_ydxsth;
            public static int xsnq_xsth_khxsth;

    public static int cjzr_cjhs;
    public static int cjzr_cjhs_dcj;
    public static int cjzr_cjhs_dlbhgp;

    public static int cjzr_scjh;
    public static int cjzr_scjh_dll;
    public static int cjzr_scjh_scz;
    public static int cjzr_scjh_dsc;

    public static int cjzr_dywl;
    public static int cjzr_dlwl;

    public static int kcyj_cp;
    public static int kcyj_bcp;
    public static int kcyj_fl;
    public static int kcyj_yl;
    public static int kcyj_bc;

    public static int chejianzhuren;

    public static int kucunyujing;
    public static int kucunpandian;
    public static int cpgl_dsh;
    public static int kcpd_dsh;

    public static int fahuoyuan;
    public static int wqgl_dsh;
    public static int waiqinshenhe;

    public static int cn;
    public static int cn_dfk;
    public static int cn_dsk;

    public static int cangguan;
    public static int cg_cgd;
    public static int cg_cprk;
    public static int cg_cprk_cpth;
    public static int cg_cprk_cptk;
    public static int cg_cprk_drk;
    public static int cg_cprk_thdrk;

    public static int cg_wlrk;
    public static int cg_wlrk_drk;
    public static int cg_wlrk_tkdrk;

    public static int cg_cpqh;
    public static int cg_wlqh;

    public static int cg_cpck;
    public static int cg_cpck_cjhs;
    public static int cg_cpck_qh;
    public static int cg_cpck_xbh;
    public static int cg_cpck_ywcbh;

    public static int cg_wlck;
    public static int cg_wlck_dckwl;

    public static int kuaiji;
    public static int kj_bx;
    public static int kj_bx_dsh;
    public static int kj_yx;
        public static int kj_qtsh;
        public static int kj_qtsh_cgfw;
                public static int kj_qtsh_xjkzc;
                public static int kj_qtsh_ygjk;
        public static int kj_yfk_cgyfk;
    public static int kj_xjyhz;

    public static int caigou;
    public static int bom;
    public static int bom_dsh;
    public static int bom_dsz;

    public static int chanpin;
    public static int cg_cpyj;
    public static int cg_wlyj;

    public static int fhy_dfh;
    public static int fhy_dlk;
    public static int fhy_dtk;

    public static int fhy_wlth;
    public static int fhy_wlth_xswlth;
        public static int fhy_wlth_xswlthdjk;
        public static int fhy_wlth_xswlthdth;
    public static int fhy_wlth_ydwlth;
}
