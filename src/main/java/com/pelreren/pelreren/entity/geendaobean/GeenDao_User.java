/*
 * Holds one user record as a mutable, Serializable bean of 38 fields: 29 String, five int and four
 * Float. The full constructor assigns every field in declaration order. The no-argument
 * constructor leaves String and Float fields null and int fields at 0. Getters and setters pass
 * values through unchanged, with no parsing, validation or derived values, so coded fields such as
 * role and isywy stay text and none of their codes is checked here.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_User implements Serializable {

    /**
     * A fixed value keeps existing serialized streams readable after compatible changes such as
     * adding a field; altering it makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2371133815807705741L;
    private String userid;
    /**
     * role holds its codes as text, so tests should use equals, as in "9".equals(role). The ==
     * operator compares references, and calling role.equals(...) on a null role throws
     * NullPointerException.
     */
    private String role;            //角色：0  店长，1  品牌经理，2  总经理，3  业务经理，4 总裁助理，6 计划员  7  仓库   8  生产
                                    //9   经销商ID   10  其他动作接收  11  content和经销商共用 总裁助理通用身份（内部话题等）
    private String username;
    private String mobile;
    private String headimg;
    /**
     * isywy is a String, not a boolean or int, so "1" and the number 1 are different values and
     * only a string comparison matches the codes in its note.
     */
    private String isywy;           //是否是业务员 0 否 1 是
    /**
     * ishide and the other int fields cannot be null; an instance built with the no-argument
     * constructor reads 0 for each until it is set.
     */
    private int ishide;
    private String updatetime;
    private String salearea;
    private String categoryids;
    private String seriesids;
    /**
     * attrids is stored exactly as given; nothing here splits or validates the paired digits its
     * note describes.
     */
    private String attrids;         //出货型号参数由动作返回，如果后续需要状态可以把状态封装到 0101 形式 前一位代表型号编号，后一位代表状态
    private String saleprovince;
    private String salecity;
    private String comid;
    private String acttype;
    private String deviceName;
    private String version;
    private String system;
    private String mobilerole;
    /**
     * postid and postid_ty are separate String fields, and setting one never changes the other.
     */
    private String postid;       //技术员岗位，12 普通账号   34  账号
    private String postid_ty;    //体验中心岗位
    /**
     * The four Float balances are null on a fresh instance, so unboxing a getter result into a
     * float throws NullPointerException. A float keeps about seven significant digits, so
     * 12345678.9 is held as 12345679.0.
     */
    private Float money_balance_flcj;
    private Float money_balance_ywqk;
    private Float money_qimo_last;
    private String fmonth_last;     //上月月份
    /**
     * money_yuejun and money_arrearage are String amounts, while the balances above are Float, so
     * combining them needs parsing. For example, Float.parseFloat("100.5") + 0.5f gives 101.0.
     */
    private String money_yuejun;    //计划员月均发货单价
    private int yhpricetype;        //优惠价格类型
    private String injobdate;       //提交离职日期
    /**
     * A no-argument instance starts with jiesuandan at 0, the first code in its note, and
     * zhuangtai at 0 rather than -1, so a fresh object never reads as the -1 case until
     * setZhuangtai(-1) is called.
     */
    private int jiesuandan;         //0否1是  2，全权负责人
    private int zhuangtai;          //发货单状态  -1 问题单
    private int olddata;            //旧数据
    private String money_arrearage;         //上月欠款
    private String fmonth_lastdfk;          //上海几月待付款
    private Float money_qimo_lastdfk;       //工资上月期末待付款
    private String leaderuserid;            //大区经理iD
    private String rankid;                  //工资档次
    private String ranklevel;

    /**
     * The 38 parameters follow field order exactly. The five int parameters are primitive, so
     * passing a null Integer to one of them throws NullPointerException during unboxing.
     * Neighbouring String parameters, such as rankid and ranklevel, still compile if they are
     * swapped.
     */
    public GeenDao_User(String userid, String role, String username, String mobile, String headimg, String isywy, int ishide, String updatetime, String salearea, String categoryids, String seriesids, String attrids, String saleprovince, String salecity, String comid, String acttype, String deviceName, String version, String system, String mobilerole, String postid, String postid_ty, Float money_balance_flcj, Float money_balance_ywqk, Float money_qimo_last, String fmonth_last, String money_yuejun, int yhpricetype, String injobdate, int jiesuandan, int zhuangtai, int olddata, String money_arrearage, String fmonth_lastdfk, Float money_qimo_lastdfk, String leaderuserid, String rankid, String ranklevel) {
        this.userid = userid;
        this.role = role;
        this.username = username;
        this.mobile = mobile;
        this.headimg = headimg;
        this.isywy = isywy;
        this.ishide = ishide;
        this.updatetime = updatetime;
        this.salearea = salearea;
        this.categoryids = categoryids;
        this.seriesids = seriesids;
        this.attrids = attrids;
        this.saleprovince = saleprovince;
        this.salecity = salecity;
        this.comid = comid;
        this.acttype = acttype;
        this.deviceName = deviceName;
        this.version = version;
        this.system = system;
        this.mobilerole = mobilerole;
        this.postid = postid;
        this.postid_ty = postid_ty;
        this.money_balance_flcj = money_balance_flcj;
        this.money_balance_ywqk = money_balance_ywqk;
        this.money_qimo_last = money_qimo_last;
        this.fmonth_last = fmonth_last;
        this.money_yuejun = money_yuejun;
        this.yhpricetype = yhpricetype;
        this.injobdate = injobdate;
        this.jiesuandan = jiesuandan;
        this.zhuangtai = zhuangtai;
        this.olddata = olddata;
        this.money_arrearage = money_arrearage;
        this.fmonth_lastdfk = fmonth_lastdfk;
        this.money_qimo_lastdfk = money_qimo_lastdfk;
        this.leaderuserid = leaderuserid;
        this.rankid = rankid;
        this.ranklevel = ranklevel;
    }

    /**
     * Leaves String and Float fields null and int fields at 0; callers fill what they need through
     * the setters.
     */
    public GeenDao_User() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getIsywy() {
        return isywy;
    }

    public void setIsywy(String isywy) {
        this.isywy = isywy;
    }

    /**
     * Returns the primitive value, which is 0 both for an instance where it was never set and for
     * an explicit 0, so the two cases cannot be told apart here.
     */
    public int getIshide() {
        return ishide;
    }

    public void setIshide(int ishide) {
        this.ishide = ishide;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getSalearea() {
        return salearea;
    }

    public void setSalearea(String salearea) {
        this.salearea = salearea;
    }

    public String getCategoryids() {
        return categoryids;
    }

    public void setCategoryids(String categoryids) {
        this.categoryids = categoryids;
    }

    public String getSeriesids() {
        return seriesids;
    }

    public void setSeriesids(String seriesids) {
        this.seriesids = seriesids;
    }

    public String getAttrids() {
        return attrids;
    }

    public void setAttrids(String attrids) {
        this.attrids = attrids;
    }

    public String getSaleprovince() {
        return saleprovince;
    }

    public void setSaleprovince(String saleprovince) {
        this.saleprovince = saleprovince;
    }

    public String getSalecity() {
        return salecity;
    }

    public void setSalecity(String salecity) {
        this.salecity = salecity;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getActtype() {
        return acttype;
    }

    public void setActtype(String acttype) {
        this.acttype = acttype;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getMobilerole() {
        return mobilerole;
    }

    public void setMobilerole(String mobilerole) {
        this.mobilerole = mobilerole;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getPostid_ty() {
        return postid_ty;
    }

    public void setPostid_ty(String postid_ty) {
        this.postid_ty = postid_ty;
    }

    public Float getMoney_balance_flcj() {
        return money_balance_flcj;
    }

    public void setMoney_balance_flcj(Float money_balance_flcj) {
        this.money_balance_flcj = money_balance_flcj;
    }

    public Float getMoney_balance_ywqk() {
        return money_balance_ywqk;
    }

    public void setMoney_balance_ywqk(Float money_balance_ywqk) {
        this.money_balance_ywqk = money_balance_ywqk;
    }

    public Float getMoney_qimo_last() {
        return money_qimo_last;
    }

    public void setMoney_qimo_last(Float money_qimo_last) {
        this.money_qimo_last = money_qimo_last;
    }

    public String getFmonth_last() {
        return fmonth_last;
    }

    public void setFmonth_last(String fmonth_last) {
        this.fmonth_last = fmonth_last;
    }

    public String getMoney_yuejun() {
        return money_yuejun;
    }

    public void setMoney_yuejun(String money_yuejun) {
        this.money_yuejun = money_yuejun;
    }

    public int getYhpricetype() {
        return yhpricetype;
    }

    public void setYhpricetype(int yhpricetype) {
        this.yhpricetype = yhpricetype;
    }

    public String getInjobdate() {
        return injobdate;
    }

    public void setInjobdate(String injobdate) {
        this.injobdate = injobdate;
    }

    public int getJiesuandan() {
        return jiesuandan;
    }

    public void setJiesuandan(int jiesuandan) {
        this.jiesuandan = jiesuandan;
    }

    /**
     * Never returns null. A value of 0 may simply mean the field was never set, since the default
     * is not the -1 code.
     */
    public int getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(int zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

    public int getOlddata() {
        return olddata;
    }

    public void setOlddata(int olddata) {
        this.olddata = olddata;
    }

    public String getMoney_arrearage() {
        return money_arrearage;
    }

    public void setMoney_arrearage(String money_arrearage) {
        this.money_arrearage = money_arrearage;
    }

    public String getFmonth_lastdfk() {
        return fmonth_lastdfk;
    }

    public void setFmonth_lastdfk(String fmonth_lastdfk) {
        this.fmonth_lastdfk = fmonth_lastdfk;
    }

    /**
     * money_qimo_lastdfk and fmonth_lastdfk are stored independently of money_qimo_last and
     * fmonth_last, and no method here copies one pair into the other.
     */
    public Float getMoney_qimo_lastdfk() {
        return money_qimo_lastdfk;
    }

    public void setMoney_qimo_lastdfk(Float money_qimo_lastdfk) {
        this.money_qimo_lastdfk = money_qimo_lastdfk;
    }

    /**
     * leaderuserid is plain text; nothing here checks that it matches the userid of another
     * record.
     */
    public String getLeaderuserid() {
        return leaderuserid;
    }

    public void setLeaderuserid(String leaderuserid) {
        this.leaderuserid = leaderuserid;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    /**
     * ranklevel is kept separately from rankid and is returned exactly as set; neither field is
     * derived from the other.
     */
    public String getRanklevel() {
        return ranklevel;
    }

    public void setRanklevel(String ranklevel) {
        this.ranklevel = ranklevel;
    }

}
