/*
 * Pairs a GeenDao_Product, held as a field rather than inherited, with two stock figures kept as
 * text, so one object carries a product together with the numbers shown beside it.
 */
package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;

import java.io.Serializable;

/**
 * 用于在数据库中有对应的表的产品
 */
public class Entity_Product_ExtendsGeen implements Serializable {
    private static final long serialVersionUID = 8482723280791973891L;

    /**
     * The field is not transient, so serializing this object also serializes the product. A
     * non-null product whose class is not Serializable makes writeObject throw
     * NotSerializableException.
     */
    private GeenDao_Product geenDao_product;///产品类
    ///以下是 在产品前面加上两个需要展示的 库存和余库存 用于库存预警

    private String allKuCun;///库存
    private String yuKuCun;///剩余库存

    public GeenDao_Product getGeenDao_product() {
        return geenDao_product;
    }

    public void setGeenDao_product(GeenDao_Product geenDao_product) {
        this.geenDao_product = geenDao_product;
    }

    public String getAllKuCun() {
        return allKuCun;
    }

    public void setAllKuCun(String allKuCun) {
        this.allKuCun = allKuCun;
    }

    public String getYuKuCun() {
        return yuKuCun;
    }

    public void setYuKuCun(String yuKuCun) {
        this.yuKuCun = yuKuCun;
    }
}
