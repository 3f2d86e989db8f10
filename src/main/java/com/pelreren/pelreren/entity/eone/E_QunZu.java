/*
 * List item that carries a stored Db_QunZu row alongside display strings and flags, and tells a
 * multi-type adapter from the BaseRecyclerViewAdapterHelper library which layout to use.
 * setShowtype sets the layout type and getItemType returns it unchanged. Replies are decoded from
 * the row's JSON on each getReplies call, so setDb_qunZu must run first.
 */
package com.pelreren.pelreren.entity.eone;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class E_QunZu implements MultiItemEntity, Serializable {

    /**
     * Not transient, so serializing this object needs Db_QunZu to be Serializable too, or writing
     * fails with NotSerializableException.
     */
    private Db_QunZu db_qunZu;

    /**
     * Defaults to 0, so every item whose type is never set uses the adapter's type-0 layout.
     */
    private int showtype = 0;
    private boolean ifhashread = false;

    private String ftype;
    private String usernames;
    private String ctime;
    private String imghead;
    private String count;
    private String headimg;
    /**
     * These five start as empty strings while the String fields above start as null, so only these
     * are usable without a null check on a fresh item.
     */
    private String umoble = "";
    private String infotxt = "";
    private String tousername = "";
    private String content = "";
    private String position = "";

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUmoble() {
        return umoble;
    }

    public void setUmoble(String umoble) {
        this.umoble = umoble;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public boolean isInfotype() {
        return infotype;
    }

    public void setInfotype(boolean infotype) {
        this.infotype = infotype;
    }

    private boolean infotype = false;

    public String getInfotxt() {
        return infotxt;
    }

    public void setInfotxt(String infotxt) {
        this.infotxt = infotxt;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Parses the row's reply JSON with Gson on every call and returns a new list that is not
     * cached, so edits to it are lost. Throws NullPointerException if no Db_QunZu is set, returns
     * null for null or empty JSON, and throws JsonSyntaxException on malformed text.
     */
    public List<Entity_Public_Reply> getReplies() {
        String replyjson = db_qunZu.getReplyjson();
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds Entity_Public_Reply objects rather than maps.
        Type type = new TypeToken<List<Entity_Public_Reply>>() {}.getType();
        return new Gson().fromJson(replyjson, type);
    }

    public String getImghead() {
        return imghead;
    }

    public void setImghead(String imghead) {
        this.imghead = imghead;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public boolean isIfhashread() {
        return ifhashread;
    }

    public void setIfhashread(boolean ifhashread) {
        this.ifhashread = ifhashread;
    }

    public String getUsernames() {
        return usernames;
    }

    public void setUsernames(String usernames) {
        this.usernames = usernames;
    }

    public Db_QunZu getDb_qunZu() {
        return db_qunZu;
    }

    public void setDb_qunZu(Db_QunZu db_qunZu) {
        this.db_qunZu = db_qunZu;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    @Override
    public int getItemType() {
        return showtype;
    }
}
