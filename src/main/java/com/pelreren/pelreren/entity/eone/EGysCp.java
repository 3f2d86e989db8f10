/*
 * Serializable holder of five String fields for one product, exposed through getters and setters
 * that do no parsing or checking; unset fields are null.
 */
package com.pelreren.pelreren.entity.eone;

import java.io.Serializable;

/*
*供应商产品
* */
public class EGysCp  implements  Serializable{

    private String productid;

    private String cgprice;

    private String ftype;

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    /**
     * It has no initializer, so its place among the methods changes nothing about how it is set or
     * read.
     */
    private String unittype;

    private String count_cg;
    public String getCount_cg() {
        return count_cg;
    }

    public void setCount_cg(String count_cg) {
        this.count_cg = count_cg;
    }

    public String getCgprice() {
        return cgprice;
    }

    public void setCgprice(String cgprice) {
        this.cgprice = cgprice;
    }
    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
