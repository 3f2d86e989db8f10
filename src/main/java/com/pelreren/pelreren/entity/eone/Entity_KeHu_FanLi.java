package com.pelreren.pelreren.entity.eone;

import java.util.ArrayList;

/**
 * A customer's own rebate setting, read with Gson from Db_KeHu.str_fanlibili.
 * titletype "1": one rate on the whole sale (data[0].id "1" = sales total, "2" = price difference);
 * titletype "0": rates per product group, type "1" category, "2" series, "3" attribute (data id = group id).
 * count is the rate in percent.
 */
public class Entity_KeHu_FanLi {

    private String titletype;
    private String type;
    private ArrayList<Entity_FanLiData> data;

    public String getTitletype() {
        return titletype;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Entity_FanLiData> getData() {
        return data;
    }

    public static class Entity_FanLiData {

        private String id;
        private String count;

        public String getId() {
            return id;
        }

        public String getCount() {
            return count;
        }
    }
}
