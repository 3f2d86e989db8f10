package com.pelreren.pelreren.entity.geendaobean;

/**
 * 职务 (position title and level).
 */
public class GeenDao_ZhiWu {

    private String id;
    private String title;
    private String level;
    private String updatetime;

    public GeenDao_ZhiWu(String id, String title, String level, String updatetime) {
        this.id = id;
        this.title = title;
        this.level = level;
        this.updatetime = updatetime;
    }

    public GeenDao_ZhiWu() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
