/*
 * Plain data holder of eleven String fields for one record, with a getter and setter per field and
 * no validation, defaults or conversion. Every field starts null until it is set. It is not
 * Serializable, so it cannot be passed through a Java object stream as it stands.
 */
package com.pelreren.pelreren.entity.eone;

public class E_CuXiao {

    private String id;
    private String comid;
    private String type;
    private String leitypeid;
    private String leiid;
    /**
     * These two limits are text, not numbers; code reading them must parse them and cope with
     * null, empty or non-numeric values.
     */
    private String jineshangxian;
    private String shuliangshangxian;
    private String xiaoshoucishu;
    /**
     * Despite the is- prefix, isable and isshangxian are Strings rather than booleans, so callers
     * test them by text comparison and must allow for null.
     */
    private String isable;
    private String createdate;
    private String isshangxian;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLeitypeid() {
        return leitypeid;
    }

    public void setLeitypeid(String leitypeid) {
        this.leitypeid = leitypeid;
    }

    public String getLeiid() {
        return leiid;
    }

    public void setLeiid(String leiid) {
        this.leiid = leiid;
    }

    public String getJineshangxian() {
        return jineshangxian;
    }

    public void setJineshangxian(String jineshangxian) {
        this.jineshangxian = jineshangxian;
    }

    public String getShuliangshangxian() {
        return shuliangshangxian;
    }

    public void setShuliangshangxian(String shuliangshangxian) {
        this.shuliangshangxian = shuliangshangxian;
    }

    public String getXiaoshoucishu() {
        return xiaoshoucishu;
    }

    public void setXiaoshoucishu(String xiaoshoucishu) {
        this.xiaoshoucishu = xiaoshoucishu;
    }

    public String getIsable() {
        return isable;
    }

    public void setIsable(String isable) {
        this.isable = isable;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getIsshangxian() {
        return isshangxian;
    }

    public void setIsshangxian(String isshangxian) {
        this.isshangxian = isshangxian;
    }
}
