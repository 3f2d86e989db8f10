/*
 * Holds one record of per-company settings and counters as a plain serializable bean. Each value
 * lives in a private field and is read or replaced only through its matching getter and setter,
 * and no field is linked to any other. Most values are kept as text, so any numeric, flag or time
 * meaning is applied by the code that reads them; five counters and a type code are plain ints.
 * Every text field starts as an empty string except launch_type, which starts as "0". The ints
 * start at 0 and the id starts as null, so getters can be called on a new instance before any
 * setter has run.
 */
package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so Java derives the stream version
 * from the class shape. Adding, removing or retyping a field makes earlier serialized instances
 * fail to deserialize with an InvalidClassException.
 */
public class Db_Com implements Serializable {
    /**
     * A boxed Long, so an instance can carry no id at all: it stays null until setId is called,
     * while every other field has a non-null default.
     */
    private Long id;

    /**
     * Text fields start as an empty string rather than null, so a getter result can take String
     * method calls without a null check. That holds only until a setter is given null, since no
     * setter here rejects it.
     */
    private String companyname = "";
    private String comshortname = "";
    private String cjpercent1 = "";
    private String cjpercent2 = "";
    private String ordernum_max = "";
    /**
     * actcount and its three numbered variants are four separate strings. Nothing here keeps them
     * in step, so code that changes one must also set the others if they are meant to agree.
     */
    private String actcount = "";
    private String actcount1 = "";
    private String actcount2 = "";
    private String actcount3 = "";
    private String headimg = "";
    private String lv = "";
    private String safetype = "";
    private String active = "";
    /**
     * The three *_safetype fields sit beside safetype but are not touched by setSafetype. A caller
     * that changes safetype has to set each of them separately.
     */
    private String createid_safetype = "";
    private String createname_safetype = "";
    private String createdate_safetype = "";
    private String level_shgz = "";
    /**
     * Two parallel triples, suffixed 1 and 2, made of six independent strings. Changing any value
     * in one triple leaves the other triple and its own siblings as they were.
     */
    private String beishu1 = "";
    private String jine1 = "";
    private String isable1 = "";
    private String beishu2 = "";
    private String jine2 = "";
    private String isable2 = "";
    private String headuserid = "";
    /**
     * updatetime and the twelve updatetime_* fields after it are independent strings, and no
     * format or ordering is enforced here. Compared as text, "9" sorts after "10", so string
     * comparison only follows numeric or time order when every value has the same fixed width.
     */
    private String updatetime = "";
    private String updatetime_rank = "";
    private String updatetime_category = "";
    private String updatetime_attr = "";
    private String updatetime_series = "";
    private String updatetime_bankcard = "";
    private String updatetime_expensetype = "";
    private String updatetime_delete = "";
    private String updatetime_bom = "";
    private String updatetime_region = "";
    private String updatetime_logisticsdetail = "";
    private String updatetime_bank = "";
    private String updatetime_customer_wldz = "";
    /**
     * The count_* values are text, so a reader must parse them before doing arithmetic.
     * Integer.parseInt on the empty default throws NumberFormatException, so the unset case needs
     * its own branch.
     */
    private String count_xsnq_dsh = "";//销售内勤待审核

    private String count_xy_kjdsh = "";//销项会计待审核
    private String count_xy_cndsh = "";//销项财年待审核


    private String maxdeleteid = "";
    private String detail_tem = "";

    /**
     * Free text with no comparison logic here. Compared as plain strings, "1.10" sorts before
     * "1.9", so ordering by these values means splitting and comparing the numeric parts.
     */
    private String version_ios = "";
    private String version_android = "";
    private String download_version = "";
    private String download_version2 = "";//旧版的安装网址

    /**
     * Each of the five badge_countN values has its own badge_countN_timestamp. Setting a count
     * does not touch its timestamp, so code that relies on the pair must write both.
     */
    private String badge_count1 = "";
    private String badge_count1_timestamp = "";
    private String badge_count2 = "";
    private String badge_count2_timestamp = "";
    private String badge_count3 = "";
    private String badge_count3_timestamp = "";
    private String badge_count4 = "";
    private String badge_count4_timestamp = "";
    private String badge_count5 = "";
    private String badge_count5_timestamp = "";

    private String shield_order_type_cg = "";
    private String shield_order_type_fhy = "";
    private String openOrderAlert = "";
    /**
     * The is_* fields hold their flag as text rather than boolean. Which strings mean on or off is
     * decided by the code that writes and reads them, not by this class.
     */
    private String is_show_volume = "";
    private String fa_str = "";

    private String is_show_estimate = "";
    private String is_print_dlh = "";

    private String check_str = "";//要检查的部分
    private String is_product_recommend = "";
    private String printer_str = "";
    /**
     * This is the only text field with a non-empty default. A new instance reports "0" here, so a
     * test for the empty string will not find this field unset.
     */
    private String launch_type = "0";//alerttotype，跳转的nav，特定时候会用到的
    /**
     * Kept as ordinary fields of a Serializable bean, so their values are written out with any
     * serialized instance just like the others.
     */
    private String ocr_api_key = "";
    private String ocr_secret_key = "";
    private String ocr_token = "";
    private String update_type = "";
    private String kuaidi100_str = "";
    private String mutable_str1 = "";

    /**
     * Unlike the text fields above, these five values are primitive ints: they start at 0, cannot
     * be null and need no parsing.
     */
    private int badge_xy_kj = 0;
    private int badge_xy_sc_cpyj = 0;
    private int badge_xy_cg_cpyj = 0;
    private int badge_xy_cg_wlyj = 0;
    private int statistical_type = 0;

    /**
     * No-argument constructor that does nothing itself; all starting values come from the field
     * initializers.
     */
    public Db_Com() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Stores the given id as is, including null, which returns the instance to having no id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored reference directly; because String is immutable, the caller cannot change
     * the bean through it.
     */
    public String getCompanyname() {
        return companyname;
    }

    /**
     * Like every String setter here, this assigns its argument with no trimming, validation or
     * null check. Passing null replaces the empty-string default, and later getCompanyname calls
     * then return null.
     */
    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getComshortname() {
        return comshortname;
    }

    public void setComshortname(String comshortname) {
        this.comshortname = comshortname;
    }

    public String getCjpercent1() {
        return cjpercent1;
    }

    public void setCjpercent1(String cjpercent1) {
        this.cjpercent1 = cjpercent1;
    }

    public String getCjpercent2() {
        return cjpercent2;
    }

    public void setCjpercent2(String cjpercent2) {
        this.cjpercent2 = cjpercent2;
    }

    public String getOrdernum_max() {
        return ordernum_max;
    }

    public void setOrdernum_max(String ordernum_max) {
        this.ordernum_max = ordernum_max;
    }

    public String getActcount() {
        return actcount;
    }

    public void setActcount(String actcount) {
        this.actcount = actcount;
    }

    public String getActcount1() {
        return actcount1;
    }

    public void setActcount1(String actcount1) {
        this.actcount1 = actcount1;
    }

    public String getActcount2() {
        return actcount2;
    }

    public void setActcount2(String actcount2) {
        this.actcount2 = actcount2;
    }

    public String getActcount3() {
        return actcount3;
    }

    public void setActcount3(String actcount3) {
        this.actcount3 = actcount3;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getSafetype() {
        return safetype;
    }

    public void setSafetype(String safetype) {
        this.safetype = safetype;
    }

    public String getActive() {
        return active;
    }

    /**
     * Stores the new value only; the createid, createname and createdate *_safetype fields keep
     * whatever they held before.
     */
    public void setActive(String active) {
        this.active = active;
    }

    public String getCreateid_safetype() {
        return createid_safetype;
    }

    public void setCreateid_safetype(String createid_safetype) {
        this.createid_safetype = createid_safetype;
    }

    public String getCreatename_safetype() {
        return createname_safetype;
    }

    public void setCreatename_safetype(String createname_safetype) {
        this.createname_safetype = createname_safetype;
    }

    public String getCreatedate_safetype() {
        return createdate_safetype;
    }

    public void setCreatedate_safetype(String createdate_safetype) {
        this.createdate_safetype = createdate_safetype;
    }

    public String getLevel_shgz() {
        return level_shgz;
    }

    public void setLevel_shgz(String level_shgz) {
        this.level_shgz = level_shgz;
    }

    public String getBeishu1() {
        return beishu1;
    }

    public void setBeishu1(String beishu1) {
        this.beishu1 = beishu1;
    }

    public String getJine1() {
        return jine1;
    }

    public void setJine1(String jine1) {
        this.jine1 = jine1;
    }

    public String getIsable1() {
        return isable1;
    }

    public void setIsable1(String isable1) {
        this.isable1 = isable1;
    }

    public String getBeishu2() {
        return beishu2;
    }

    public void setBeishu2(String beishu2) {
        this.beishu2 = beishu2;
    }

    public String getJine2() {
        return jine2;
    }

    public void setJine2(String jine2) {
        this.jine2 = jine2;
    }

    public String getIsable2() {
        return isable2;
    }

    public void setIsable2(String isable2) {
        this.isable2 = isable2;
    }

    public String getHeaduserid() {
        return headuserid;
    }

    public void setHeaduserid(String headuserid) {
        this.headuserid = headuserid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    /**
     * Updates only the general updatetime; none of the twelve updatetime_* fields change with it.
     */
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdatetime_rank() {
        return updatetime_rank;
    }

    public void setUpdatetime_rank(String updatetime_rank) {
        this.updatetime_rank = updatetime_rank;
    }

    public String getUpdatetime_category() {
        return updatetime_category;
    }

    public void setUpdatetime_category(String updatetime_category) {
        this.updatetime_category = updatetime_category;
    }

    public String getUpdatetime_attr() {
        return updatetime_attr;
    }

    public void setUpdatetime_attr(String updatetime_attr) {
        this.updatetime_attr = updatetime_attr;
    }

    public String getUpdatetime_series() {
        return updatetime_series;
    }

    public void setUpdatetime_series(String updatetime_series) {
        this.updatetime_series = updatetime_series;
    }

    public String getUpdatetime_bankcard() {
        return updatetime_bankcard;
    }

    public void setUpdatetime_bankcard(String updatetime_bankcard) {
        this.updatetime_bankcard = updatetime_bankcard;
    }

    public String getUpdatetime_expensetype() {
        return updatetime_expensetype;
    }

    public void setUpdatetime_expensetype(String updatetime_expensetype) {
        this.updatetime_expensetype = updatetime_expensetype;
    }

    public String getUpdatetime_delete() {
        return updatetime_delete;
    }

    public void setUpdatetime_delete(String updatetime_delete) {
        this.updatetime_delete = updatetime_delete;
    }

    public String getUpdatetime_bom() {
        return updatetime_bom;
    }

    public void setUpdatetime_bom(String updatetime_bom) {
        this.updatetime_bom = updatetime_bom;
    }

    public String getUpdatetime_region() {
        return updatetime_region;
    }

    public void setUpdatetime_region(String updatetime_region) {
        this.updatetime_region = updatetime_region;
    }

    public String getUpdatetime_logisticsdetail() {
        return updatetime_logisticsdetail;
    }

    public void setUpdatetime_logisticsdetail(String updatetime_logisticsdetail) {
        this.updatetime_logisticsdetail = updatetime_logisticsdetail;
    }

    public String getUpdatetime_bank() {
        return updatetime_bank;
    }

    public void setUpdatetime_bank(String updatetime_bank) {
        this.updatetime_bank = updatetime_bank;
    }

    public String getUpdatetime_customer_wldz() {
        return updatetime_customer_wldz;
    }

    public void setUpdatetime_customer_wldz(String updatetime_customer_wldz) {
        this.updatetime_customer_wldz = updatetime_customer_wldz;
    }

    public String getCount_xsnq_dsh() {
        return count_xsnq_dsh;
    }

    public void setCount_xsnq_dsh(String count_xsnq_dsh) {
        this.count_xsnq_dsh = count_xsnq_dsh;
    }

    public String getCount_xy_kjdsh() {
        return count_xy_kjdsh;
    }

    public void setCount_xy_kjdsh(String count_xy_kjdsh) {
        this.count_xy_kjdsh = count_xy_kjdsh;
    }

    public String getCount_xy_cndsh() {
        return count_xy_cndsh;
    }

    public void setCount_xy_cndsh(String count_xy_cndsh) {
        this.count_xy_cndsh = count_xy_cndsh;
    }

    public String getMaxdeleteid() {
        return maxdeleteid;
    }

    public void setMaxdeleteid(String maxdeleteid) {
        this.maxdeleteid = maxdeleteid;
    }

    public String getDetail_tem() {
        return detail_tem;
    }

    public void setDetail_tem(String detail_tem) {
        this.detail_tem = detail_tem;
    }

    public String getVersion_ios() {
        return version_ios;
    }

    public void setVersion_ios(String version_ios) {
        this.version_ios = version_ios;
    }

    public String getVersion_android() {
        return version_android;
    }

    public void setVersion_android(String version_android) {
        this.version_android = version_android;
    }

    public String getDownload_version() {
        return download_version;
    }

    public void setDownload_version(String download_version) {
        this.download_version = download_version;
    }

    public String getBadge_count1() {
        return badge_count1;
    }

    /**
     * Updates only the count; badge_count1_timestamp keeps its earlier value until
     * setBadge_count1_timestamp is called.
     */
    public void setBadge_count1(String badge_count1) {
        this.badge_count1 = badge_count1;
    }

    public String getBadge_count1_timestamp() {
        return badge_count1_timestamp;
    }

    public void setBadge_count1_timestamp(String badge_count1_timestamp) {
        this.badge_count1_timestamp = badge_count1_timestamp;
    }

    public String getBadge_count2() {
        return badge_count2;
    }

    public void setBadge_count2(String badge_count2) {
        this.badge_count2 = badge_count2;
    }

    public String getBadge_count2_timestamp() {
        return badge_count2_timestamp;
    }

    public void setBadge_count2_timestamp(String badge_count2_timestamp) {
        this.badge_count2_timestamp = badge_count2_timestamp;
    }

    public String getBadge_count3() {
        return badge_count3;
    }

    public void setBadge_count3(String badge_count3) {
        this.badge_count3 = badge_count3;
    }

    public String getBadge_count3_timestamp() {
        return badge_count3_timestamp;
    }

    public void setBadge_count3_timestamp(String badge_count3_timestamp) {
        this.badge_count3_timestamp = badge_count3_timestamp;
    }

    public String getBadge_count4() {
        return badge_count4;
    }

    public void setBadge_count4(String badge_count4) {
        this.badge_count4 = badge_count4;
    }

    public String getBadge_count4_timestamp() {
        return badge_count4_timestamp;
    }

    public void setBadge_count4_timestamp(String badge_count4_timestamp) {
        this.badge_count4_timestamp = badge_count4_timestamp;
    }

    public String getBadge_count5() {
        return badge_count5;
    }

    public void setBadge_count5(String badge_count5) {
        this.badge_count5 = badge_count5;
    }

    public String getBadge_count5_timestamp() {
        return badge_count5_timestamp;
    }

    public void setBadge_count5_timestamp(String badge_count5_timestamp) {
        this.badge_count5_timestamp = badge_count5_timestamp;
    }

    public String getShield_order_type_cg() {
        return shield_order_type_cg;
    }

    public void setShield_order_type_cg(String shield_order_type_cg) {
        this.shield_order_type_cg = shield_order_type_cg;
    }

    public String getShield_order_type_fhy() {
        return shield_order_type_fhy;
    }

    public void setShield_order_type_fhy(String shield_order_type_fhy) {
        this.shield_order_type_fhy = shield_order_type_fhy;
    }

    public String getOpenOrderAlert() {
        return openOrderAlert;
    }

    public void setOpenOrderAlert(String openOrderAlert) {
        this.openOrderAlert = openOrderAlert;
    }

    public String getIs_show_volume() {
        return is_show_volume;
    }

    public void setIs_show_volume(String is_show_volume) {
        this.is_show_volume = is_show_volume;
    }

    public String getFa_str() {
        return fa_str;
    }

    public void setFa_str(String fa_str) {
        this.fa_str = fa_str;
    }

    public String getIs_show_estimate() {
        return is_show_estimate;
    }

    public void setIs_show_estimate(String is_show_estimate) {
        this.is_show_estimate = is_show_estimate;
    }

    public String getIs_print_dlh() {
        return is_print_dlh;
    }

    public void setIs_print_dlh(String is_print_dlh) {
        this.is_print_dlh = is_print_dlh;
    }

    public String getCheck_str() {
        return check_str;
    }

    public void setCheck_str(String check_str) {
        this.check_str = check_str;
    }

    public String getIs_product_recommend() {
        return is_product_recommend;
    }

    public void setIs_product_recommend(String is_product_recommend) {
        this.is_product_recommend = is_product_recommend;
    }

    public String getPrinter_str() {
        return printer_str;
    }

    public void setPrinter_str(String printer_str) {
        this.printer_str = printer_str;
    }

    public String getLaunch_type() {
        return launch_type;
    }

    /**
     * Overwrites the "0" default. An empty string makes this field look like the unset text
     * fields, and null makes getLaunch_type return null.
     */
    public void setLaunch_type(String launch_type) {
        this.launch_type = launch_type;
    }

    /**
     * Read independently of getDownload_version; neither field falls back to the other when empty.
     */
    public String getDownload_version2() {
        return download_version2;
    }

    public void setDownload_version2(String download_version2) {
        this.download_version2 = download_version2;
    }

    public String getOcr_api_key() {
        return ocr_api_key;
    }

    public void setOcr_api_key(String ocr_api_key) {
        this.ocr_api_key = ocr_api_key;
    }

    public String getOcr_secret_key() {
        return ocr_secret_key;
    }

    public void setOcr_secret_key(String ocr_secret_key) {
        this.ocr_secret_key = ocr_secret_key;
    }

    public String getOcr_token() {
        return ocr_token;
    }

    public void setOcr_token(String ocr_token) {
        this.ocr_token = ocr_token;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getKuaidi100_str() {
        return kuaidi100_str;
    }

    public void setKuaidi100_str(String kuaidi100_str) {
        this.kuaidi100_str = kuaidi100_str;
    }

    public String getMutable_str1() {
        return mutable_str1;
    }

    public void setMutable_str1(String mutable_str1) {
        this.mutable_str1 = mutable_str1;
    }

    public int getBadge_xy_kj() {
        return badge_xy_kj;
    }

    /**
     * Takes an int, so a caller carrying a value from one of the text count fields must parse it
     * first. Any int, including a negative one, is stored without a range check.
     */
    public void setBadge_xy_kj(int badge_xy_kj) {
        this.badge_xy_kj = badge_xy_kj;
    }

    public int getBadge_xy_sc_cpyj() {
        return badge_xy_sc_cpyj;
    }

    public void setBadge_xy_sc_cpyj(int badge_xy_sc_cpyj) {
        this.badge_xy_sc_cpyj = badge_xy_sc_cpyj;
    }

    public int getBadge_xy_cg_cpyj() {
        return badge_xy_cg_cpyj;
    }

    public void setBadge_xy_cg_cpyj(int badge_xy_cg_cpyj) {
        this.badge_xy_cg_cpyj = badge_xy_cg_cpyj;
    }

    public int getBadge_xy_cg_wlyj() {
        return badge_xy_cg_wlyj;
    }

    public void setBadge_xy_cg_wlyj(int badge_xy_cg_wlyj) {
        this.badge_xy_cg_wlyj = badge_xy_cg_wlyj;
    }

    public int getStatistical_type() {
        return statistical_type;
    }

    /**
     * Any int is accepted. The class defines no allowed set of values, so checking the value falls
     * to the caller.
     */
    public void setStatistical_type(int statistical_type) {
        this.statistical_type = statistical_type;
    }
}
