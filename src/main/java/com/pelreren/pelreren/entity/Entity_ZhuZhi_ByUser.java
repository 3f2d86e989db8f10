/*
 * A plain serializable record of one user's entry in a ZhuZhi listing: string fields with matching
 * getters and setters, a GeenDao_User reference, and a detail list of the same type, so one
 * instance can carry a tree of nested entries. Nothing is checked or derived, and every setter
 * stores its argument as given, null included.
 */
package com.pelreren.pelreren.entity;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;

import java.io.Serializable;
import java.util.ArrayList;

public class Entity_ZhuZhi_ByUser implements Serializable{
    /**
     * Fixed version stamp for Java serialization; changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4430682962490031604L;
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
     * Serializing this object succeeds only when the GeenDao_User held here is null or itself
     * serializable, because default serialization walks every non-transient field.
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
     * Nested entries of the same type, forming a tree of any depth; it stays null until setDetail
     * is called, so callers must check before iterating.
     */
    private ArrayList<Entity_ZhuZhi_ByUser> detail;

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * entry.
     */
    public ArrayList<Entity_ZhuZhi_ByUser> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<Entity_ZhuZhi_ByUser> detail) {
        this.detail = detail;
    }
}
