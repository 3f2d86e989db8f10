/*
 * Third tier of the expandable ZhuZhi tree. It holds the shared user fields, and its
 * AbstractExpandableItem base keeps a list of Entity_ZhuZhi_Leavel03 rows and an expanded flag, so
 * expanding one of these in the adapter inserts its Leavel03 children below it. It is itself the
 * sub item type of Entity_ZhuZhi_Leavel01, and its setters store values as given with no checks.
 */
package com.pelreren.pelreren.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;

import java.util.ArrayList;

/**
 * Children must be Entity_ZhuZhi_Leavel03, the one tier that is not expandable, so the tree ends
 * one step below this class.
 */
public class Entity_ZhuZhi_Leavel02 extends AbstractExpandableItem<Entity_ZhuZhi_Leavel03> implements MultiItemEntity {
    private String userid;
    private String username;
    private String ishide;
    private String leaderuserid;
    private String rankid;
    private String rankleavel;
    private String leaderuserid1;
    private String leaderuserid2;
    private String leaderuserid3;
    private String rankname;
    private String imgsee;
    private GeenDao_User geenDao_user;

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public String getImgsee() {
        return imgsee;
    }

    public void setImgsee(String imgsee) {
        this.imgsee = imgsee;
    }

    public GeenDao_User getGeenDao_user() {
        return geenDao_user;
    }

    public void setGeenDao_user(GeenDao_User geenDao_user) {
        this.geenDao_user = geenDao_user;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIshide() {
        return ishide;
    }

    public void setIshide(String ishide) {
        this.ishide = ishide;
    }

    public String getLeaderuserid() {
        return leaderuserid;
    }

    public void setLeaderuserid(String leaderuserid) {
        this.leaderuserid = leaderuserid;
    }

    public String getRankid() {
        return rankid;
    }

    public void setRankid(String rankid) {
        this.rankid = rankid;
    }

    public String getRankleavel() {
        return rankleavel;
    }

    public void setRankleavel(String rankleavel) {
        this.rankleavel = rankleavel;
    }

    public String getLeaderuserid1() {
        return leaderuserid1;
    }

    public void setLeaderuserid1(String leaderuserid1) {
        this.leaderuserid1 = leaderuserid1;
    }

    public String getLeaderuserid2() {
        return leaderuserid2;
    }

    public void setLeaderuserid2(String leaderuserid2) {
        this.leaderuserid2 = leaderuserid2;
    }

    public String getLeaderuserid3() {
        return leaderuserid3;
    }

    public void setLeaderuserid3(String leaderuserid3) {
        this.leaderuserid3 = leaderuserid3;
    }

    /**
     * Same-type list kept apart from the Leavel03 sub items, so it is not what the adapter
     * expands; null until setDetail runs.
     */
    private ArrayList<Entity_ZhuZhi_Leavel02> detail;

    /**
     * Returns the live list rather than a copy, so edits made through it change this object.
     */
    public ArrayList<Entity_ZhuZhi_Leavel02> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Entity_ZhuZhi_Leavel02> detail) {
        this.detail = detail;
    }

    /**
     * Item type 2 selects this tier's row layout; it must differ from the 0, 1 and 3 of the other
     * tiers, or two tiers would share one layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    /**
     * Level 3 places this row below its level-2 Entity_ZhuZhi_Leavel01 parent; in each expandable
     * tier the level is the item type plus one.
     */
    @Override
    public int getLevel() {
        return 3;
    }
}
