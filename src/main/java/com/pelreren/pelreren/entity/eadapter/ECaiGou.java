/*
 * Serializable row object that wraps a Db_Product together with count, guige, pid and type
 * strings, an EGysCp and a Db_KcShuoMing list. Its one derived value, getSjkc, reads the wrapped
 * product through Utils.objToMap and combines columns l1..l72, their _zy counterparts, count_djrk
 * and count_qh. For that reason db_product must be set before getSjkc is called.
 */
package com.pelreren.pelreren.entity.eadapter;

import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eone.EGysCp;
import com.pelreren.pelreren.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ECaiGou implements Serializable{

    private Db_Product db_product;
    private String cgcount;
    private String cgsx;
    /**
     * Starts as "0" rather than null, so code that reads it before any selection still gets a
     * string.
     */
    private String selectCount = "0";
    private String guige;
    private String pid;
    private String type;
    private EGysCp eGysCp;
    /**
     * paixu and dialogtype are ints that default to 0; the other reference fields start null.
     */
    private int paixu = 0;
    private ArrayList<Db_KcShuoMing> detail;
    private int dialogtype = 0;

    public int getDialogtype() {
        return dialogtype;
    }

    public void setDialogtype(int dialogtype) {
        this.dialogtype = dialogtype;
    }

    public ArrayList<Db_KcShuoMing> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Db_KcShuoMing> detail) {
        this.detail = detail;
    }

    public int getPaixu() {
        return paixu;
    }

    public void setPaixu(int paixu) {
        this.paixu = paixu;
    }

    public String getCgcount() {
        return cgcount;
    }

    public void setCgcount(String cgcount) {
        this.cgcount = cgcount;
    }

    public EGysCp geteGysCp() {
        return eGysCp;
    }

    public void seteGysCp(EGysCp eGysCp) {
        this.eGysCp = eGysCp;
    }

    public Db_Product getDb_product() {
        return db_product;
    }

    public void setDb_product(Db_Product db_product) {
        this.db_product = db_product;
    }

    public String getCgsx() {
        return cgsx;
    }

    public void setCgsx(String cgsx) {
        this.cgsx = cgsx;
    }

    /**
     * Needs db_product and its ftype to be non-null, and needs a non-null value under every key it
     * reads. A missing key or null value is dereferenced through toString or equals and throws
     * NullPointerException.
     */
    public String getSjkc() {
        String all = "";
        String xd = "";
        Map<String, Object> map = Utils.objToMap(db_product);
        // i runs from 1 to 72 inclusive, so 72 columns feed all. Only when ftype equals "0" does
        // each matching li_zy column also feed xd.
        for(int i=1;i<=72;i++){
            all = Utils.add(all, map.get("l"+i).toString());
            if(db_product.getFtype().equals("0")){
                xd = Utils.add(xd, map.get("l"+i+"_zy").toString());
            }
        }
        // For any other ftype, only l1_zy goes into xd, once, after the loop.
        if(!db_product.getFtype().equals("0")){
            xd = Utils.add(xd, map.get("l1_zy").toString());
        }
        // Double.parseDouble throws NumberFormatException if Utils.sub, count_djrk or count_qh
        // yields non-numeric text, and throws NullPointerException on null.
        Double sjkc = Double.parseDouble(Utils.sub(all,xd));
        // Example: if Utils.sub gives "10", count_djrk is "3" and count_qh is "1", then sjkc
        // becomes 10 + 3 - 1 = 12.0, and "12.0" is handed to Utils.getStringByFolat.
        sjkc = sjkc + Double.parseDouble(db_product.getCount_djrk()) - Double.parseDouble(db_product.getCount_qh());
        return Utils.getStringByFolat(sjkc+"");
    }

    public String getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(String selectCount) {
        this.selectCount = selectCount;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
