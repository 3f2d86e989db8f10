/*
 * Top tier of the four-tier expandable ZhuZhi tree. Each instance holds one user's fields and, via
 * AbstractExpandableItem, a list of Entity_ZhuZhi_Leavel01 children with an expanded flag.
 * Expanding it in the adapter brings its Leavel01 rows into view, and those expand in turn into
 * Leavel02 and then Leavel03 rows. Unlike the lower tiers it has no detail list, so nesting comes
 * only through sub items.
 */
package com.pelreren.pelreren.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;

/**
 * Sub items must be Entity_ZhuZhi_Leavel01; the generic bound rejects any other tier at compile
 * time.
 */
public class Leavel0Item extends AbstractExpandableItem<Entity_ZhuZhi_Leavel01> implements MultiItemEntity {
    private String userid;
    private String username;
    private String imgsee;
    private String ishide;
    private String leaderuserid;
    private String rankid;
    private String rankleavel;
    private String leaderuserid1;
    private String leaderuserid2;
    private String leaderuserid3;
    private GeenDao_User geenDao_user;
    private String rankname;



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

    public String getImgsee() {
        return imgsee;
    }

    public void setImgsee(String imgsee) {
        this.imgsee = imgsee;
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
     * Returns the very object passed to setGeenDao_user, or null if none was set.
     */
    public GeenDao_User getGeenDao_user() {
        return geenDao_user;
    }

    public void setGeenDao_user(GeenDao_User geenDao_user) {
        this.geenDao_user = geenDao_user;
    }
    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    /**
     * Item type 0 marks the root rows, and each tier below adds one, up to 3 for the leaf.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 1 is the shallowest level used in this tree, one more than the item type; its children
     * report 2.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
