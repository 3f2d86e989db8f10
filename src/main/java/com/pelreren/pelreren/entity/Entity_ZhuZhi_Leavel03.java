/*
 * Leaf tier of the ZhuZhi tree shown by the com.chad.library adapter. It implements only
 * MultiItemEntity, not an expandable base, so rows of this type have no children and cannot be
 * expanded. It carries the same user fields as the upper tiers and is the sub item type of
 * Entity_ZhuZhi_Leavel02, and all accessors store or return values unchanged.
 */
package com.pelreren.pelreren.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;

import java.util.ArrayList;

/**
 * With no getLevel, this class has no place in the level ordering that the three expandable tiers
 * follow.
 */
public class Entity_ZhuZhi_Leavel03 implements MultiItemEntity{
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
    /**
     * Stored as given; the getter returns the same reference, so changes made to that object show
     * here too.
     */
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
     * Same-type list for nested entries; it is outside the expandable tree, since a leaf has no
     * sub item list. It is null until setDetail runs.
     */
    private ArrayList<Entity_ZhuZhi_Leavel03> detail;

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Entity_ZhuZhi_Leavel03> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Entity_ZhuZhi_Leavel03> detail) {
        this.detail = detail;
    }

    /**
     * Item type 3, the highest of the four tiers (0 to 3); the adapter needs a layout registered
     * under 3 to draw this row.
     */
    @Override
    public int getItemType() {
        return 3;
    }
}
