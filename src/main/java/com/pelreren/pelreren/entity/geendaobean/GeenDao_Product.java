package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

/**
 * 产品 (product with stock L1..L72 and occupied stock L1_zy..L72_zy per column).
 */
public class GeenDao_Product implements Serializable {

    private String id;
    private String name;
    private String categoryid;
    private String seriesid;
    private String attrid;
    private String price1;
    private String price2;
    private String unit1;
    private String count;
    private String unit3;
    private String unit4;
    private String ftype;
    private String imgs;
    private String state;
    private String disable;
    private String bomstate;
    private String baozhiqi;
    private String maxdays;
    private String mindays;
    private String rijun_chuku;
    private String count_djrk;
    private String count_qh;
    private String count_qimo_last;
    private String date_lastpandian;
    private String issc;
    private String updatetime;
    private String updatetime_product_librarydetail;
    private int L1;
    private int L2;
    private int L3;
    private int L4;
    private int L5;
    private int L6;
    private int L7;
    private int L8;
    private int L9;
    private int L10;
    private int L11;
    private int L12;
    private int L13;
    private int L14;
    private int L15;
    private int L16;
    private int L17;
    private int L18;
    private int L19;
    private int L20;
    private int L21;
    private int L22;
    private int L23;
    private int L24;
    private int L25;
    private int L26;
    private int L27;
    private int L28;
    private int L29;
    private int L30;
    private int L31;
    private int L32;
    private int L33;
    private int L34;
    private int L35;
    private int L36;
    private int L37;
    private int L38;
    private int L39;
    private int L40;
    private int L41;
    private int L42;
    private int L43;
    private int L44;
    private int L45;
    private int L46;
    private int L47;
    private int L48;
    private int L49;
    private int L50;
    private int L51;
    private int L52;
    private int L53;
    private int L54;
    private int L55;
    private int L56;
    private int L57;
    private int L58;
    private int L59;
    private int L60;
    private int L61;
    private int L62;
    private int L63;
    private int L64;
    private int L65;
    private int L66;
    private int L67;
    private int L68;
    private int L69;
    private int L70;
    private int L71;
    private int L72;
    private int L1_zy;
    private int L2_zy;
    private int L3_zy;
    private int L4_zy;
    private int L5_zy;
    private int L6_zy;
    private int L7_zy;
    private int L8_zy;
    private int L9_zy;
    private int L10_zy;
    private int L11_zy;
    private int L12_zy;
    private int L13_zy;
    private int L14_zy;
    private int L15_zy;
    private int L16_zy;
    private int L17_zy;
    private int L18_zy;
    private int L19_zy;
    private int L20_zy;
    private int L21_zy;
    private int L22_zy;
    private int L23_zy;
    private int L24_zy;
    private int L25_zy;
    private int L26_zy;
    private int L27_zy;
    private int L28_zy;
    private int L29_zy;
    private int L30_zy;
    private int L31_zy;
    private int L32_zy;
    private int L33_zy;
    private int L34_zy;
    private int L35_zy;
    private int L36_zy;
    private int L37_zy;
    private int L38_zy;
    private int L39_zy;
    private int L40_zy;
    private int L41_zy;
    private int L42_zy;
    private int L43_zy;
    private int L44_zy;
    private int L45_zy;
    private int L46_zy;
    private int L47_zy;
    private int L48_zy;
    private int L49_zy;
    private int L50_zy;
    private int L51_zy;
    private int L52_zy;
    private int L53_zy;
    private int L54_zy;
    private int L55_zy;
    private int L56_zy;
    private int L57_zy;
    private int L58_zy;
    private int L59_zy;
    private int L60_zy;
    private int L61_zy;
    private int L62_zy;
    private int L63_zy;
    private int L64_zy;
    private int L65_zy;
    private int L66_zy;
    private int L67_zy;
    private int L68_zy;
    private int L69_zy;
    private int L70_zy;
    private int L71_zy;
    private int L72_zy;

    public GeenDao_Product(String id, String name, String categoryid, String seriesid, String attrid, String price1, String price2, String unit1, String count, String unit3, String unit4, String ftype, String imgs, String state, String disable, String bomstate, String baozhiqi, String maxdays, String mindays, String rijun_chuku, String count_djrk, String count_qh, String count_qimo_last, String date_lastpandian, String issc, String updatetime, String updatetime_product_librarydetail, int L1, int L2, int L3, int L4, int L5, int L6, int L7, int L8, int L9, int L10, int L11, int L12, int L13, int L14, int L15, int L16, int L17, int L18, int L19, int L20, int L21, int L22, int L23, int L24, int L25, int L26, int L27, int L28, int L29, int L30, int L31, int L32, int L33, int L34, int L35, int L36, int L37, int L38, int L39, int L40, int L41, int L42, int L43, int L44, int L45, int L46, int L47, int L48, int L49, int L50, int L51, int L52, int L53, int L54, int L55, int L56, int L57, int L58, int L59, int L60, int L61, int L62, int L63, int L64, int L65, int L66, int L67, int L68, int L69, int L70, int L71, int L72, int L1_zy, int L2_zy, int L3_zy, int L4_zy, int L5_zy, int L6_zy, int L7_zy, int L8_zy, int L9_zy, int L10_zy, int L11_zy, int L12_zy, int L13_zy, int L14_zy, int L15_zy, int L16_zy, int L17_zy, int L18_zy, int L19_zy, int L20_zy, int L21_zy, int L22_zy, int L23_zy, int L24_zy, int L25_zy, int L26_zy, int L27_zy, int L28_zy, int L29_zy, int L30_zy, int L31_zy, int L32_zy, int L33_zy, int L34_zy, int L35_zy, int L36_zy, int L37_zy, int L38_zy, int L39_zy, int L40_zy, int L41_zy, int L42_zy, int L43_zy, int L44_zy, int L45_zy, int L46_zy, int L47_zy, int L48_zy, int L49_zy, int L50_zy, int L51_zy, int L52_zy, int L53_zy, int L54_zy, int L55_zy, int L56_zy, int L57_zy, int L58_zy, int L59_zy, int L60_zy, int L61_zy, int L62_zy, int L63_zy, int L64_zy, int L65_zy, int L66_zy, int L67_zy, int L68_zy, int L69_zy, int L70_zy, int L71_zy, int L72_zy) {
        this.id = id;
        this.name = name;
        this.categoryid = categoryid;
        this.seriesid = seriesid;
        this.attrid = attrid;
        this.price1 = price1;
        this.price2 = price2;
        this.unit1 = unit1;
        this.count = count;
        this.unit3 = unit3;
        this.unit4 = unit4;
        this.ftype = ftype;
        this.imgs = imgs;
        this.state = state;
        this.disable = disable;
        this.bomstate = bomstate;
        this.baozhiqi = baozhiqi;
        this.maxdays = maxdays;
        this.mindays = mindays;
        this.rijun_chuku = rijun_chuku;
        this.count_djrk = count_djrk;
        this.count_qh = count_qh;
        this.count_qimo_last = count_qimo_last;
        this.date_lastpandian = date_lastpandian;
        this.issc = issc;
        this.updatetime = updatetime;
        this.updatetime_product_librarydetail = updatetime_product_librarydetail;
        this.L1 = L1;
        this.L2 = L2;
        this.L3 = L3;
        this.L4 = L4;
        this.L5 = L5;
        this.L6 = L6;
        this.L7 = L7;
        this.L8 = L8;
        this.L9 = L9;
        this.L10 = L10;
        this.L11 = L11;
        this.L12 = L12;
        this.L13 = L13;
        this.L14 = L14;
        this.L15 = L15;
        this.L16 = L16;
        this.L17 = L17;
        this.L18 = L18;
        this.L19 = L19;
        this.L20 = L20;
        this.L21 = L21;
        this.L22 = L22;
        this.L23 = L23;
        this.L24 = L24;
        this.L25 = L25;
        this.L26 = L26;
        this.L27 = L27;
        this.L28 = L28;
        this.L29 = L29;
        this.L30 = L30;
        this.L31 = L31;
        this.L32 = L32;
        this.L33 = L33;
        this.L34 = L34;
        this.L35 = L35;
        this.L36 = L36;
        this.L37 = L37;
        this.L38 = L38;
        this.L39 = L39;
        this.L40 = L40;
        this.L41 = L41;
        this.L42 = L42;
        this.L43 = L43;
        this.L44 = L44;
        this.L45 = L45;
        this.L46 = L46;
        this.L47 = L47;
        this.L48 = L48;
        this.L49 = L49;
        this.L50 = L50;
        this.L51 = L51;
        this.L52 = L52;
        this.L53 = L53;
        this.L54 = L54;
        this.L55 = L55;
        this.L56 = L56;
        this.L57 = L57;
        this.L58 = L58;
        this.L59 = L59;
        this.L60 = L60;
        this.L61 = L61;
        this.L62 = L62;
        this.L63 = L63;
        this.L64 = L64;
        this.L65 = L65;
        this.L66 = L66;
        this.L67 = L67;
        this.L68 = L68;
        this.L69 = L69;
        this.L70 = L70;
        this.L71 = L71;
        this.L72 = L72;
        this.L1_zy = L1_zy;
        this.L2_zy = L2_zy;
        this.L3_zy = L3_zy;
        this.L4_zy = L4_zy;
        this.L5_zy = L5_zy;
        this.L6_zy = L6_zy;
        this.L7_zy = L7_zy;
        this.L8_zy = L8_zy;
        this.L9_zy = L9_zy;
        this.L10_zy = L10_zy;
        this.L11_zy = L11_zy;
        this.L12_zy = L12_zy;
        this.L13_zy = L13_zy;
        this.L14_zy = L14_zy;
        this.L15_zy = L15_zy;
        this.L16_zy = L16_zy;
        this.L17_zy = L17_zy;
        this.L18_zy = L18_zy;
        this.L19_zy = L19_zy;
        this.L20_zy = L20_zy;
        this.L21_zy = L21_zy;
        this.L22_zy = L22_zy;
        this.L23_zy = L23_zy;
        this.L24_zy = L24_zy;
        this.L25_zy = L25_zy;
        this.L26_zy = L26_zy;
        this.L27_zy = L27_zy;
        this.L28_zy = L28_zy;
        this.L29_zy = L29_zy;
        this.L30_zy = L30_zy;
        this.L31_zy = L31_zy;
        this.L32_zy = L32_zy;
        this.L33_zy = L33_zy;
        this.L34_zy = L34_zy;
        this.L35_zy = L35_zy;
        this.L36_zy = L36_zy;
        this.L37_zy = L37_zy;
        this.L38_zy = L38_zy;
        this.L39_zy = L39_zy;
        this.L40_zy = L40_zy;
        this.L41_zy = L41_zy;
        this.L42_zy = L42_zy;
        this.L43_zy = L43_zy;
        this.L44_zy = L44_zy;
        this.L45_zy = L45_zy;
        this.L46_zy = L46_zy;
        this.L47_zy = L47_zy;
        this.L48_zy = L48_zy;
        this.L49_zy = L49_zy;
        this.L50_zy = L50_zy;
        this.L51_zy = L51_zy;
        this.L52_zy = L52_zy;
        this.L53_zy = L53_zy;
        this.L54_zy = L54_zy;
        this.L55_zy = L55_zy;
        this.L56_zy = L56_zy;
        this.L57_zy = L57_zy;
        this.L58_zy = L58_zy;
        this.L59_zy = L59_zy;
        this.L60_zy = L60_zy;
        this.L61_zy = L61_zy;
        this.L62_zy = L62_zy;
        this.L63_zy = L63_zy;
        this.L64_zy = L64_zy;
        this.L65_zy = L65_zy;
        this.L66_zy = L66_zy;
        this.L67_zy = L67_zy;
        this.L68_zy = L68_zy;
        this.L69_zy = L69_zy;
        this.L70_zy = L70_zy;
        this.L71_zy = L71_zy;
        this.L72_zy = L72_zy;
    }

    public GeenDao_Product() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public String getAttrid() {
        return attrid;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getUnit1() {
        return unit1;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUnit3() {
        return unit3;
    }

    public void setUnit3(String unit3) {
        this.unit3 = unit3;
    }

    public String getUnit4() {
        return unit4;
    }

    public void setUnit4(String unit4) {
        this.unit4 = unit4;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getBomstate() {
        return bomstate;
    }

    public void setBomstate(String bomstate) {
        this.bomstate = bomstate;
    }

    public String getBaozhiqi() {
        return baozhiqi;
    }

    public void setBaozhiqi(String baozhiqi) {
        this.baozhiqi = baozhiqi;
    }

    public String getMaxdays() {
        return maxdays;
    }

    public void setMaxdays(String maxdays) {
        this.maxdays = maxdays;
    }

    public String getMindays() {
        return mindays;
    }

    public void setMindays(String mindays) {
        this.mindays = mindays;
    }

    public String getRijun_chuku() {
        return rijun_chuku;
    }

    public void setRijun_chuku(String rijun_chuku) {
        this.rijun_chuku = rijun_chuku;
    }

    public String getCount_djrk() {
        return count_djrk;
    }

    public void setCount_djrk(String count_djrk) {
        this.count_djrk = count_djrk;
    }

    public String getCount_qh() {
        return count_qh;
    }

    public void setCount_qh(String count_qh) {
        this.count_qh = count_qh;
    }

    public String getCount_qimo_last() {
        return count_qimo_last;
    }

    public void setCount_qimo_last(String count_qimo_last) {
        this.count_qimo_last = count_qimo_last;
    }

    public String getDate_lastpandian() {
        return date_lastpandian;
    }

    public void setDate_lastpandian(String date_lastpandian) {
        this.date_lastpandian = date_lastpandian;
    }

    public String getIssc() {
        return issc;
    }

    public void setIssc(String issc) {
        this.issc = issc;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime_product_librarydetail() {
        return updatetime_product_librarydetail;
    }

    public void setUpdatetime_product_librarydetail(String updatetime_product_librarydetail) {
        this.updatetime_product_librarydetail = updatetime_product_librarydetail;
    }

    public int getL1() {
        return L1;
    }

    public void setL1(int L1) {
        this.L1 = L1;
    }

    public int getL2() {
        return L2;
    }

    public void setL2(int L2) {
        this.L2 = L2;
    }

    public int getL3() {
        return L3;
    }

    public void setL3(int L3) {
        this.L3 = L3;
    }

    public int getL4() {
        return L4;
    }

    public void setL4(int L4) {
        this.L4 = L4;
    }

    public int getL5() {
        return L5;
    }

    public void setL5(int L5) {
        this.L5 = L5;
    }

    public int getL6() {
        return L6;
    }

    public void setL6(int L6) {
        this.L6 = L6;
    }

    public int getL7() {
        return L7;
    }

    public void setL7(int L7) {
        this.L7 = L7;
    }

    public int getL8() {
        return L8;
    }

    public void setL8(int L8) {
        this.L8 = L8;
    }

    public int getL9() {
        return L9;
    }

    public void setL9(int L9) {
        this.L9 = L9;
    }

    public int getL10() {
        return L10;
    }

    public void setL10(int L10) {
        this.L10 = L10;
    }

    public int getL11() {
        return L11;
    }

    public void setL11(int L11) {
        this.L11 = L11;
    }

    public int getL12() {
        return L12;
    }

    public void setL12(int L12) {
        this.L12 = L12;
    }

    public int getL13() {
        return L13;
    }

    public void setL13(int L13) {
        this.L13 = L13;
    }

    public int getL14() {
        return L14;
    }

    public void setL14(int L14) {
        this.L14 = L14;
    }

    public int getL15() {
        return L15;
    }

    public void setL15(int L15) {
        this.L15 = L15;
    }

    public int getL16() {
        return L16;
    }

    public void setL16(int L16) {
        this.L16 = L16;
    }

    public int getL17() {
        return L17;
    }

    public void setL17(int L17) {
        this.L17 = L17;
    }

    public int getL18() {
        return L18;
    }

    public void setL18(int L18) {
        this.L18 = L18;
    }

    public int getL19() {
        return L19;
    }

    public void setL19(int L19) {
        this.L19 = L19;
    }

    public int getL20() {
        return L20;
    }

    public void setL20(int L20) {
        this.L20 = L20;
    }

    public int getL21() {
        return L21;
    }

    public void setL21(int L21) {
        this.L21 = L21;
    }

    public int getL22() {
        return L22;
    }

    public void setL22(int L22) {
        this.L22 = L22;
    }

    public int getL23() {
        return L23;
    }

    public void setL23(int L23) {
        this.L23 = L23;
    }

    public int getL24() {
        return L24;
    }

    public void setL24(int L24) {
        this.L24 = L24;
    }

    public int getL25() {
        return L25;
    }

    public void setL25(int L25) {
        this.L25 = L25;
    }

    public int getL26() {
        return L26;
    }

    public void setL26(int L26) {
        this.L26 = L26;
    }

    public int getL27() {
        return L27;
    }

    public void setL27(int L27) {
        this.L27 = L27;
    }

    public int getL28() {
        return L28;
    }

    public void setL28(int L28) {
        this.L28 = L28;
    }

    public int getL29() {
        return L29;
    }

    public void setL29(int L29) {
        this.L29 = L29;
    }

    public int getL30() {
        return L30;
    }

    public void setL30(int L30) {
        this.L30 = L30;
    }

    public int getL31() {
        return L31;
    }

    public void setL31(int L31) {
        this.L31 = L31;
    }

    public int getL32() {
        return L32;
    }

    public void setL32(int L32) {
        this.L32 = L32;
    }

    public int getL33() {
        return L33;
    }

    public void setL33(int L33) {
        this.L33 = L33;
    }

    public int getL34() {
        return L34;
    }

    public void setL34(int L34) {
        this.L34 = L34;
    }

    public int getL35() {
        return L35;
    }

    public void setL35(int L35) {
        this.L35 = L35;
    }

    public int getL36() {
        return L36;
    }

    public void setL36(int L36) {
        this.L36 = L36;
    }

    public int getL37() {
        return L37;
    }

    public void setL37(int L37) {
        this.L37 = L37;
    }

    public int getL38() {
        return L38;
    }

    public void setL38(int L38) {
        this.L38 = L38;
    }

    public int getL39() {
        return L39;
    }

    public void setL39(int L39) {
        this.L39 = L39;
    }

    public int getL40() {
        return L40;
    }

    public void setL40(int L40) {
        this.L40 = L40;
    }

    public int getL41() {
        return L41;
    }

    public void setL41(int L41) {
        this.L41 = L41;
    }

    public int getL42() {
        return L42;
    }

    public void setL42(int L42) {
        this.L42 = L42;
    }

    public int getL43() {
        return L43;
    }

    public void setL43(int L43) {
        this.L43 = L43;
    }

    public int getL44() {
        return L44;
    }

    public void setL44(int L44) {
        this.L44 = L44;
    }

    public int getL45() {
        return L45;
    }

    public void setL45(int L45) {
        this.L45 = L45;
    }

    public int getL46() {
        return L46;
    }

    public void setL46(int L46) {
        this.L46 = L46;
    }

    public int getL47() {
        return L47;
    }

    public void setL47(int L47) {
        this.L47 = L47;
    }

    public int getL48() {
        return L48;
    }

    public void setL48(int L48) {
        this.L48 = L48;
    }

    public int getL49() {
        return L49;
    }

    public void setL49(int L49) {
        this.L49 = L49;
    }

    public int getL50() {
        return L50;
    }

    public void setL50(int L50) {
        this.L50 = L50;
    }

    public int getL51() {
        return L51;
    }

    public void setL51(int L51) {
        this.L51 = L51;
    }

    public int getL52() {
        return L52;
    }

    public void setL52(int L52) {
        this.L52 = L52;
    }

    public int getL53() {
        return L53;
    }

    public void setL53(int L53) {
        this.L53 = L53;
    }

    public int getL54() {
        return L54;
    }

    public void setL54(int L54) {
        this.L54 = L54;
    }

    public int getL55() {
        return L55;
    }

    public void setL55(int L55) {
        this.L55 = L55;
    }

    public int getL56() {
        return L56;
    }

    public void setL56(int L56) {
        this.L56 = L56;
    }

    public int getL57() {
        return L57;
    }

    public void setL57(int L57) {
        this.L57 = L57;
    }

    public int getL58() {
        return L58;
    }

    public void setL58(int L58) {
        this.L58 = L58;
    }

    public int getL59() {
        return L59;
    }

    public void setL59(int L59) {
        this.L59 = L59;
    }

    public int getL60() {
        return L60;
    }

    public void setL60(int L60) {
        this.L60 = L60;
    }

    public int getL61() {
        return L61;
    }

    public void setL61(int L61) {
        this.L61 = L61;
    }

    public int getL62() {
        return L62;
    }

    public void setL62(int L62) {
        this.L62 = L62;
    }

    public int getL63() {
        return L63;
    }

    public void setL63(int L63) {
        this.L63 = L63;
    }

    public int getL64() {
        return L64;
    }

    public void setL64(int L64) {
        this.L64 = L64;
    }

    public int getL65() {
        return L65;
    }

    public void setL65(int L65) {
        this.L65 = L65;
    }

    public int getL66() {
        return L66;
    }

    public void setL66(int L66) {
        this.L66 = L66;
    }

    public int getL67() {
        return L67;
    }

    public void setL67(int L67) {
        this.L67 = L67;
    }

    public int getL68() {
        return L68;
    }

    public void setL68(int L68) {
        this.L68 = L68;
    }

    public int getL69() {
        return L69;
    }

    public void setL69(int L69) {
        this.L69 = L69;
    }

    public int getL70() {
        return L70;
    }

    public void setL70(int L70) {
        this.L70 = L70;
    }

    public int getL71() {
        return L71;
    }

    public void setL71(int L71) {
        this.L71 = L71;
    }

    public int getL72() {
        return L72;
    }

    public void setL72(int L72) {
        this.L72 = L72;
    }

    public int getL1_zy() {
        return L1_zy;
    }

    public void setL1_zy(int L1_zy) {
        this.L1_zy = L1_zy;
    }

    public int getL2_zy() {
        return L2_zy;
    }

    public void setL2_zy(int L2_zy) {
        this.L2_zy = L2_zy;
    }

    public int getL3_zy() {
        return L3_zy;
    }

    public void setL3_zy(int L3_zy) {
        this.L3_zy = L3_zy;
    }

    public int getL4_zy() {
        return L4_zy;
    }

    public void setL4_zy(int L4_zy) {
        this.L4_zy = L4_zy;
    }

    public int getL5_zy() {
        return L5_zy;
    }

    public void setL5_zy(int L5_zy) {
        this.L5_zy = L5_zy;
    }

    public int getL6_zy() {
        return L6_zy;
    }

    public void setL6_zy(int L6_zy) {
        this.L6_zy = L6_zy;
    }

    public int getL7_zy() {
        return L7_zy;
    }

    public void setL7_zy(int L7_zy) {
        this.L7_zy = L7_zy;
    }

    public int getL8_zy() {
        return L8_zy;
    }

    public void setL8_zy(int L8_zy) {
        this.L8_zy = L8_zy;
    }

    public int getL9_zy() {
        return L9_zy;
    }

    public void setL9_zy(int L9_zy) {
        this.L9_zy = L9_zy;
    }

    public int getL10_zy() {
        return L10_zy;
    }

    public void setL10_zy(int L10_zy) {
        this.L10_zy = L10_zy;
    }

    public int getL11_zy() {
        return L11_zy;
    }

    public void setL11_zy(int L11_zy) {
        this.L11_zy = L11_zy;
    }

    public int getL12_zy() {
        return L12_zy;
    }

    public void setL12_zy(int L12_zy) {
        this.L12_zy = L12_zy;
    }

    public int getL13_zy() {
        return L13_zy;
    }

    public void setL13_zy(int L13_zy) {
        this.L13_zy = L13_zy;
    }

    public int getL14_zy() {
        return L14_zy;
    }

    public void setL14_zy(int L14_zy) {
        this.L14_zy = L14_zy;
    }

    public int getL15_zy() {
        return L15_zy;
    }

    public void setL15_zy(int L15_zy) {
        this.L15_zy = L15_zy;
    }

    public int getL16_zy() {
        return L16_zy;
    }

    public void setL16_zy(int L16_zy) {
        this.L16_zy = L16_zy;
    }

    public int getL17_zy() {
        return L17_zy;
    }

    public void setL17_zy(int L17_zy) {
        this.L17_zy = L17_zy;
    }

    public int getL18_zy() {
        return L18_zy;
    }

    public void setL18_zy(int L18_zy) {
        this.L18_zy = L18_zy;
    }

    public int getL19_zy() {
        return L19_zy;
    }

    public void setL19_zy(int L19_zy) {
        this.L19_zy = L19_zy;
    }

    public int getL20_zy() {
        return L20_zy;
    }

    public void setL20_zy(int L20_zy) {
        this.L20_zy = L20_zy;
    }

    public int getL21_zy() {
        return L21_zy;
    }

    public void setL21_zy(int L21_zy) {
        this.L21_zy = L21_zy;
    }

    public int getL22_zy() {
        return L22_zy;
    }

    public void setL22_zy(int L22_zy) {
        this.L22_zy = L22_zy;
    }

    public int getL23_zy() {
        return L23_zy;
    }

    public void setL23_zy(int L23_zy) {
        this.L23_zy = L23_zy;
    }

    public int getL24_zy() {
        return L24_zy;
    }

    public void setL24_zy(int L24_zy) {
        this.L24_zy = L24_zy;
    }

    public int getL25_zy() {
        return L25_zy;
    }

    public void setL25_zy(int L25_zy) {
        this.L25_zy = L25_zy;
    }

    public int getL26_zy() {
        return L26_zy;
    }

    public void setL26_zy(int L26_zy) {
        this.L26_zy = L26_zy;
    }

    public int getL27_zy() {
        return L27_zy;
    }

    public void setL27_zy(int L27_zy) {
        this.L27_zy = L27_zy;
    }

    public int getL28_zy() {
        return L28_zy;
    }

    public void setL28_zy(int L28_zy) {
        this.L28_zy = L28_zy;
    }

    public int getL29_zy() {
        return L29_zy;
    }

    public void setL29_zy(int L29_zy) {
        this.L29_zy = L29_zy;
    }

    public int getL30_zy() {
        return L30_zy;
    }

    public void setL30_zy(int L30_zy) {
        this.L30_zy = L30_zy;
    }

    public int getL31_zy() {
        return L31_zy;
    }

    public void setL31_zy(int L31_zy) {
        this.L31_zy = L31_zy;
    }

    public int getL32_zy() {
        return L32_zy;
    }

    public void setL32_zy(int L32_zy) {
        this.L32_zy = L32_zy;
    }

    public int getL33_zy() {
        return L33_zy;
    }

    public void setL33_zy(int L33_zy) {
        this.L33_zy = L33_zy;
    }

    public int getL34_zy() {
        return L34_zy;
    }

    public void setL34_zy(int L34_zy) {
        this.L34_zy = L34_zy;
    }

    public int getL35_zy() {
        return L35_zy;
    }

    public void setL35_zy(int L35_zy) {
        this.L35_zy = L35_zy;
    }

    public int getL36_zy() {
        return L36_zy;
    }

    public void setL36_zy(int L36_zy) {
        this.L36_zy = L36_zy;
    }

    public int getL37_zy() {
        return L37_zy;
    }

    public void setL37_zy(int L37_zy) {
        this.L37_zy = L37_zy;
    }

    public int getL38_zy() {
        return L38_zy;
    }

    public void setL38_zy(int L38_zy) {
        this.L38_zy = L38_zy;
    }

    public int getL39_zy() {
        return L39_zy;
    }

    public void setL39_zy(int L39_zy) {
        this.L39_zy = L39_zy;
    }

    public int getL40_zy() {
        return L40_zy;
    }

    public void setL40_zy(int L40_zy) {
        this.L40_zy = L40_zy;
    }

    public int getL41_zy() {
        return L41_zy;
    }

    public void setL41_zy(int L41_zy) {
        this.L41_zy = L41_zy;
    }

    public int getL42_zy() {
        return L42_zy;
    }

    public void setL42_zy(int L42_zy) {
        this.L42_zy = L42_zy;
    }

    public int getL43_zy() {
        return L43_zy;
    }

    public void setL43_zy(int L43_zy) {
        this.L43_zy = L43_zy;
    }

    public int getL44_zy() {
        return L44_zy;
    }

    public void setL44_zy(int L44_zy) {
        this.L44_zy = L44_zy;
    }

    public int getL45_zy() {
        return L45_zy;
    }

    public void setL45_zy(int L45_zy) {
        this.L45_zy = L45_zy;
    }

    public int getL46_zy() {
        return L46_zy;
    }

    public void setL46_zy(int L46_zy) {
        this.L46_zy = L46_zy;
    }

    public int getL47_zy() {
        return L47_zy;
    }

    public void setL47_zy(int L47_zy) {
        this.L47_zy = L47_zy;
    }

    public int getL48_zy() {
        return L48_zy;
    }

    public void setL48_zy(int L48_zy) {
        this.L48_zy = L48_zy;
    }

    public int getL49_zy() {
        return L49_zy;
    }

    public void setL49_zy(int L49_zy) {
        this.L49_zy = L49_zy;
    }

    public int getL50_zy() {
        return L50_zy;
    }

    public void setL50_zy(int L50_zy) {
        this.L50_zy = L50_zy;
    }

    public int getL51_zy() {
        return L51_zy;
    }

    public void setL51_zy(int L51_zy) {
        this.L51_zy = L51_zy;
    }

    public int getL52_zy() {
        return L52_zy;
    }

    public void setL52_zy(int L52_zy) {
        this.L52_zy = L52_zy;
    }

    public int getL53_zy() {
        return L53_zy;
    }

    public void setL53_zy(int L53_zy) {
        this.L53_zy = L53_zy;
    }

    public int getL54_zy() {
        return L54_zy;
    }

    public void setL54_zy(int L54_zy) {
        this.L54_zy = L54_zy;
    }

    public int getL55_zy() {
        return L55_zy;
    }

    public void setL55_zy(int L55_zy) {
        this.L55_zy = L55_zy;
    }

    public int getL56_zy() {
        return L56_zy;
    }

    public void setL56_zy(int L56_zy) {
        this.L56_zy = L56_zy;
    }

    public int getL57_zy() {
        return L57_zy;
    }

    public void setL57_zy(int L57_zy) {
        this.L57_zy = L57_zy;
    }

    public int getL58_zy() {
        return L58_zy;
    }

    public void setL58_zy(int L58_zy) {
        this.L58_zy = L58_zy;
    }

    public int getL59_zy() {
        return L59_zy;
    }

    public void setL59_zy(int L59_zy) {
        this.L59_zy = L59_zy;
    }

    public int getL60_zy() {
        return L60_zy;
    }

    public void setL60_zy(int L60_zy) {
        this.L60_zy = L60_zy;
    }

    public int getL61_zy() {
        return L61_zy;
    }

    public void setL61_zy(int L61_zy) {
        this.L61_zy = L61_zy;
    }

    public int getL62_zy() {
        return L62_zy;
    }

    public void setL62_zy(int L62_zy) {
        this.L62_zy = L62_zy;
    }

    public int getL63_zy() {
        return L63_zy;
    }

    public void setL63_zy(int L63_zy) {
        this.L63_zy = L63_zy;
    }

    public int getL64_zy() {
        return L64_zy;
    }

    public void setL64_zy(int L64_zy) {
        this.L64_zy = L64_zy;
    }

    public int getL65_zy() {
        return L65_zy;
    }

    public void setL65_zy(int L65_zy) {
        this.L65_zy = L65_zy;
    }

    public int getL66_zy() {
        return L66_zy;
    }

    public void setL66_zy(int L66_zy) {
        this.L66_zy = L66_zy;
    }

    public int getL67_zy() {
        return L67_zy;
    }

    public void setL67_zy(int L67_zy) {
        this.L67_zy = L67_zy;
    }

    public int getL68_zy() {
        return L68_zy;
    }

    public void setL68_zy(int L68_zy) {
        this.L68_zy = L68_zy;
    }

    public int getL69_zy() {
        return L69_zy;
    }

    public void setL69_zy(int L69_zy) {
        this.L69_zy = L69_zy;
    }

    public int getL70_zy() {
        return L70_zy;
    }

    public void setL70_zy(int L70_zy) {
        this.L70_zy = L70_zy;
    }

    public int getL71_zy() {
        return L71_zy;
    }

    public void setL71_zy(int L71_zy) {
        this.L71_zy = L71_zy;
    }

    public int getL72_zy() {
        return L72_zy;
    }

    public void setL72_zy(int L72_zy) {
        this.L72_zy = L72_zy;
    }
}
