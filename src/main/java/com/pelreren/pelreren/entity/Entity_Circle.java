package com.pelreren.pelreren.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of the company circle (act=FindSignCircle) or of the complaint list, with its replies.
 * Gson fills it from the server's JSON; the field names are the JSON keys.
 */
public class Entity_Circle {
    private String id;
    private String uid;
    private String userid;
    private String headimg;
    private String realname;
    private String companyname;
    private String createtime;
    private String context;
    private String praise;
    private String haspraised;
    private String hasurl;
    private String title;
    private String url;
    private String img;
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<String> bigimgs = new ArrayList<>();
    private List<Entity_Reply> replylist = new ArrayList<>();

    public String getId() { return id; }
    public String getUid() { return uid; }
    public String getUserid() { return userid; }
    public String getHeadimg() { return headimg; }
    public String getRealname() { return realname; }
    public String getCompanyname() { return companyname; }
    public String getCreatetime() { return createtime; }
    public String getContext() { return context; }
    public String getPraise() { return praise; }
    public void setPraise(String praise) { this.praise = praise; }
    public String getHaspraised() { return haspraised; }
    public void setHaspraised(String haspraised) { this.haspraised = haspraised; }
    public String getHasurl() { return hasurl; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getImg() { return img; }
    public ArrayList<String> getImgs() { return imgs; }
    public ArrayList<String> getBigimgs() { return bigimgs; }
    public List<Entity_Reply> getReplylist() { return replylist; }

    /** One reply under a post. */
    public static class Entity_Reply {
        private String id;
        private String uid;
        private String userid;
        private String touid;
        private String name;
        private String toname;
        private String context;
        private String createtime;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getUserid() { return userid; }
        public String getTouid() { return touid; }
        public void setTouid(String touid) { this.touid = touid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getToname() { return toname; }
        public void setToname(String toname) { this.toname = toname; }
        public String getContext() { return context; }
        public void setContext(String context) { this.context = context; }
        public String getCreatetime() { return createtime; }
        public void setCreatetime(String createtime) { this.createtime = createtime; }
    }
}
