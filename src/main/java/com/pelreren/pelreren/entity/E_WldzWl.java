/*
 * Serializable holder for a logistics choice made in stages: the chosen city, the chosen logistics
 * record, the final selected entry, the typed address text, a name, and a transport type code.
 * Setters store values as given with no checks, so fields not yet chosen stay null.
 */
package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;

import java.io.Serializable;

public class E_WldzWl implements Serializable {
    private Db_City db_city;//选择的物流城市
    private Db_WuLiu db_wuLiu;//选择的物流信息
    private Entity_Dao_wldz entity_dao_wldz;//物流选中的最中信息
    private String address;//物流输入框
    private String wlname;//物流名称
    /**
     * 运输类型 0 不检索 1 汽车运输 2 铁路运输 3 自提（用户自己取货） 4 航空运输 5 物流服务（联合物流 陆海空）
     */
    private String ratetype="0";

    public Db_City getDb_city() {
        return db_city;
    }

    public void setDb_city(Db_City db_city) {
        this.db_city = db_city;
    }

    public Db_WuLiu getDb_wuLiu() {
        return db_wuLiu;
    }

    public void setDb_wuLiu(Db_WuLiu db_wuLiu) {
        this.db_wuLiu = db_wuLiu;
    }

    public Entity_Dao_wldz getEntity_dao_wldz() {
        return entity_dao_wldz;
    }

    public void setEntity_dao_wldz(Entity_Dao_wldz entity_dao_wldz) {
        this.entity_dao_wldz = entity_dao_wldz;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWlname() {
        return wlname;
    }

    public void setWlname(String wlname) {
        this.wlname = wlname;
    }

    public String getRatetype() {
        return ratetype;
    }

    /**
     * Stores the code as given, so values outside "0" to "5" are not rejected; the field starts at
     * "0", meaning no filtering, rather than null.
     */
    public void setRatetype(String ratetype) {
        this.ratetype = ratetype;
    }
}
