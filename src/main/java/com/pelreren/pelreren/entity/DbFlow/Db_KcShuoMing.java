package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * Stock note row: product, column (library) and its n1/n2/n3 texts.
 */
public class Db_KcShuoMing implements Serializable {
    private Long id;
    private String comid = "";
    private String productid = "";
    private String columnnameid = "";
    private String n1 = "";
    private String n2 = "";
    private String n3 = "";
    private String ishide = "";
    private String libraryid = "";
    private String createdate = "";
    private String updatetime = "";
    private String ftype = "";

    public Db_KcShuoMing() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getColumnnameid() {
        return columnnameid;
    }

    public void setColumnnameid(String columnnameid) {
        this.columnnameid = columnnameid;
    }

    public String getN1() {
        return n1;
    }

    public void setN1(String n1) {
        this.n1 = n1;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getN3() {
        return n3;
    }

    public void setN3(String n3) {
        this.n3 = n3;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getLibraryid() {
        return libraryid;
    }

    public void setLibraryid(String libraryid) {
        this.libraryid = libraryid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
