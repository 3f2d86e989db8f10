/*
 * Generic serializable wrapper pairing a payload of type T with response metadata; only detail,
 * isGzip and maxTa have accessors, while type and updatetime have no getter or setter here.
 */
package com.pelreren.pelreren.entity;

import java.io.Serializable;

public class Entity_Data<T> implements Serializable {
    private T detail;

    // 0 不压缩  1 压缩
    private String isGzip;
    // 是否有更多
    private String type;
    private String updatetime;
    private String maxTa;

    public String getIsGzip() {
        return isGzip;
    }

    public void setIsGzip(String isGzip) {
        this.isGzip = isGzip;
    }

    public String getMaxTa() {
        return maxTa;
    }

    public void setMaxTa(String maxTa) {
        this.maxTa = maxTa;
    }

    public T getDetail() {
        return detail;
    }

    public void setDetail(T detail) {
        this.detail = detail;
    }
}
