/*
 * Holds one row of per-product stock figures as a plain mutable value object. Every field is set
 * either through the twelve-argument constructor or through its setter, and is read back unchanged
 * through its getter; nothing is validated or derived. The class implements Serializable with a
 * fixed serialVersionUID, so instances can be written to and read from Java object streams.
 */
package com.pelreren.pelreren.entity.geendaobean;

import java.io.Serializable;

public class GeenDao_ProductLibary implements Serializable {

    /**
     * Keeping this constant fixed lets streams written before a compatible field change still
     * deserialize; changing it makes every previously serialized instance fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8618910323275790549L;
    private String id;
    private String updatetime;
    private String comid;
    private String productid;
    private String fmonth;
    /**
     * The five Float counts are boxed, so each is null on a no-argument instance until it is set,
     * and unboxing a null getter result into a float throws NullPointerException. A float keeps
     * about seven significant digits, so 12345678.9 is stored as 12345679.0.
     */
    private Float count_chu;
    private Float count_ru;
    private Float count_pandian;
    private Float count_qichu;
    private Float count_qimo;
    /**
     * count_qichu_bak is a String kept beside the Float count_qichu; the class never copies or
     * converts a value between them.
     */
    private String count_qichu_bak;
    private String createdate;

    /**
     * Arguments are stored in field order with no checks. Seven are String and five are Float, so
     * swapping two neighbours of the same type still compiles.
     */
    public GeenDao_ProductLibary(String id, String updatetime, String comid, String productid, String fmonth, Float count_chu,
                                 Float count_ru, Float count_pandian, Float count_qichu, Float count_qimo, String count_qichu_bak,
                                 String createdate) {
        this.id = id;
        this.updatetime = updatetime;
        this.comid = comid;
        this.productid = productid;
        this.fmonth = fmonth;
        this.count_chu = count_chu;
        this.count_ru = count_ru;
        this.count_pandian = count_pandian;
        this.count_qichu = count_qichu;
        this.count_qimo = count_qimo;
        this.count_qichu_bak = count_qichu_bak;
        this.createdate = createdate;
    }

    public GeenDao_ProductLibary() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getComid() {
        return comid;
    }

    public void setComid(String comid) {
        this.comid = comid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getFmonth() {
        return fmonth;
    }

    public void setFmonth(String fmonth) {
        this.fmonth = fmonth;
    }

    public Float getCount_chu() {
        return count_chu;
    }

    public void setCount_chu(Float count_chu) {
        this.count_chu = count_chu;
    }
    /**
     * This primitive overload sits beside the Float one. A float or int argument selects it,
     * because an int widens to float, while null or a Float object selects the boxed setter above.
     */
    public void setCount_chu(float count_chu) { this.count_chu = count_chu; }

    public Float getCount_ru() {
        return count_ru;
    }

    /**
     * count_ru has only this boxed setter, so it accepts a Float object or a float value. Unlike
     * setCount_chu, it does not accept an int argument, because Java will not box an int to Float.
     */
    public void setCount_ru(Float count_ru) {
        this.count_ru = count_ru;
    }

    public Float getCount_pandian() {
        return count_pandian;
    }

    public void setCount_pandian(Float count_pandian) {
        this.count_pandian = count_pandian;
    }
    public void setCount_pandian(float count_pandian) { this.count_pandian = count_pandian; }

    public Float getCount_qichu() {
        return count_qichu;
    }

    public void setCount_qichu(Float count_qichu) {
        this.count_qichu = count_qichu;
    }
    public void setCount_qichu(float count_qichu) { this.count_qichu = count_qichu; }

    public Float getCount_qimo() {
        return count_qimo;
    }

    public void setCount_qimo(Float count_qimo) {
        this.count_qimo = count_qimo;
    }
    public void setCount_qimo(float count_qimo) { this.count_qimo = count_qimo; }

    public String getCount_qichu_bak() {
        return count_qichu_bak;
    }

    public void setCount_qichu_bak(String count_qichu_bak) {
        this.count_qichu_bak = count_qichu_bak;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
