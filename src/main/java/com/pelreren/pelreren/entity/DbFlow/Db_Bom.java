package com.pelreren.pelreren.entity.DbFlow;

import java.io.Serializable;

/**
 * BOM row: material wlid needed by product productid.
 */
public class Db_Bom implements Serializable {
    private Long id;
    private String comid = "";
    private String productid = "";
    private String wlid = "";
    private String count_xuyong = "";
    private String count_xuyong_type = "";
    private String updatetime = "";

    public Db_Bom() {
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

    public String getWlid() {
        return wlid;
    }

    public void setWlid(String wlid) {
        this.wlid = wlid;
    }

    public String getCount_xuyong() {
        return count_xuyong;
    }

    public void setCount_xuyong(String count_xuyong) {
        this.count_xuyong = count_xuyong;
    }

    public String getCount_xuyong_type() {
        return count_xuyong_type;
    }

    public void setCount_xuyong_type(String count_xuyong_type) {
        this.count_xuyong_type = count_xuyong_type;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
