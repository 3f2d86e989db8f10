package com.pelreren.pelreren.entity.geendaobean;

/**
 * 银行信息 (bank name and logo).
 */
public class GeenDao_BankInfo {

    private String id;
    private String name;
    private String img;
    private String updatetime;

    public GeenDao_BankInfo(String id, String name, String img, String updatetime) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.updatetime = updatetime;
    }

    public GeenDao_BankInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
